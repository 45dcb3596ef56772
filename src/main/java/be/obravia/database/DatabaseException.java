package be.obravia.database;

import java.io.IOException;

/**
 * Wraps a store or decode failure; the message is the wrapped exception's text.
 */
public class DatabaseException extends IOException {

	public DatabaseException(Exception e) {
		super(e.toString());
	}
}
