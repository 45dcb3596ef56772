package be.obravia.net;

import be.obravia.Settings;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens HTTP connections the way the platform needs.
 */
public abstract class Connection {

	public abstract HttpConnection getConnection(String url, int mode) throws IOException;

	/**
	 * Counts this installation: one GET of the counter address. Any failure is ignored.
	 */
	public void tryCounter() {
		try {
			HttpConnection connection = getConnection(Settings.COUNTER_URL, Connector.READ);
			connection.getResponseCode();
			connection.close();
		} catch (Exception e) {
			System.out.println("Counter not reached");
		}
	}
}
