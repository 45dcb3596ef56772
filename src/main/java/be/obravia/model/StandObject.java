/*
 * A stage with its title, order id and map area, stored after the DataObject header with the
 * coordinates last. getPriority exposes orderId, the value DataObjectPriorityComparator sorts on.
 */
package be.obravia.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stage, with its area on the map. Its priority is its order id.
 */
public class StandObject extends MapAreaObject {

	private String title = "";
	private int orderId;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setOrderId(int orderId) { this.orderId = orderId; }
	public int getPriority() { return orderId; }

	int typeCode() {
		return STAND;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(title);
		out.writeInt(orderId);
		writeCoords(out);
	}

	void read(DataInputStream in) throws IOException {
		title = in.readUTF();
		orderId = in.readInt();
		readCoords(in);
	}
}
