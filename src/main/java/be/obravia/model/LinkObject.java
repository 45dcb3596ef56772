package be.obravia.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A row of a link table such as exhibitors_fav: it names the record id of an item of the first
 * table (a favourite: the exhibitor's record id).
 */
public class LinkObject extends DataObject {

	private int recordIdFirst;

	public int getRecordIdFirst() { return recordIdFirst; }
	public void setRecordIdFirst(int recordIdFirst) { this.recordIdFirst = recordIdFirst; }

	int typeCode() {
		return LINK;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeInt(recordIdFirst);
	}

	void read(DataInputStream in) throws IOException {
		recordIdFirst = in.readInt();
	}
}
