/*
 * Base of every stored item: it holds the fields all items share and turns an item into bytes and
 * back. Each subclass' write and read must handle its own fields in the same order, since nothing
 * in the bytes marks where a field starts. readType peeks at the first int so ClassCaster can make
 * the right subclass before fromByteArray fills it.
 */
package be.obravia.model;

import be.obravia.comparator.IComparator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stored item. Its bytes are: type code, recordId, id, changedate, then the subclass' fields.
 */
public abstract class DataObject implements IComparator {

	/**
	 * These codes are written into every record's bytes, so changing one makes stored records
	 * decode as another kind.
	 */
	public static final int EXHIBITOR = 1;
	public static final int STAND = 2;
	public static final int POI = 3;
	public static final int NEWS = 4;
	public static final int PAGE = 5;
	public static final int LINK = 6;
	public static final int SETTINGS = 7;

	private int recordId;
	private String id = "";
	private long changedate;

	public int getRecordId() { return recordId; }
	public void setRecordId(int recordId) { this.recordId = recordId; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public long getChangedate() { return changedate; }
	public void setChangedate(long changedate) { this.changedate = changedate; }

	abstract int typeCode();

	abstract void write(DataOutputStream out) throws IOException;

	abstract void read(DataInputStream in) throws IOException;

	public byte[] toByteArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(typeCode());
			out.writeInt(recordId);
			out.writeUTF(id);
			out.writeLong(changedate);
			write(out);
			out.flush();
		} catch (IOException e) {
			// not thrown by a ByteArrayOutputStream
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}

	/**
	 * Fills this object from the bytes of toByteArray.
	 */
	public void fromByteArray(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		// Skips the type code; the kind was already chosen from readType before this object was
		// made.
		in.readInt();
		recordId = in.readInt();
		id = in.readUTF();
		changedate = in.readLong();
		read(in);
	}

	public static int readType(byte[] data) throws IOException {
		return new DataInputStream(new ByteArrayInputStream(data)).readInt();
	}
}
