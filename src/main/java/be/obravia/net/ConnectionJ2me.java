/*
 * Opens an HTTP connection by passing the address and mode unchanged to Connector.open.
 */
package be.obravia.net;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ConnectionJ2me extends Connection {

	public HttpConnection getConnection(String url, int mode) throws IOException {
		return (HttpConnection) Connector.open(url, mode);
	}
}
