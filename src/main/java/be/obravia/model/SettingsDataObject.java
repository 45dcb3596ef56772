package be.obravia.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The row of the "settings" table. Its one field is static; reading a row sets it.
 */
public class SettingsDataObject extends DataObject {

	/** the time of the last sync (ms), 0 before the first */
	public static long allTimestamp;

	int typeCode() {
		return SETTINGS;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeLong(allTimestamp);
	}

	void read(DataInputStream in) throws IOException {
		allTimestamp = in.readLong();
	}
}
