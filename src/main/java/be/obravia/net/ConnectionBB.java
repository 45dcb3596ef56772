package be.obravia.net;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

/**
 * BlackBerry: the same, over the device's own TCP transport.
 */
public class ConnectionBB extends ConnectionJ2me {

	public HttpConnection getConnection(String url, int mode) throws IOException {
		return super.getConnection(url + ";deviceside=true", mode);
	}
}
