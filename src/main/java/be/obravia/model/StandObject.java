package be.obravia.model;

import be.obravia.util.ParseUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stage. Its priority is its order id. Its area on the map is a polygon in full-size map
 * pixels (see setCoords).
 */
public class StandObject extends DataObject {

	private String title = "";
	private int orderId;
	private String coords = "";
	private boolean halfSize;
	private int[][] points = new int[2][0];

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setOrderId(int orderId) { this.orderId = orderId; }
	public int getPriority() { return orderId; }

	/**
	 * Keeps the text ("x,y x,y ...") and parses it once; halfSize points are doubled.
	 */
	public void setCoords(String coords, boolean halfSize) {
		this.coords = coords;
		this.halfSize = halfSize;
		points = ParseUtils.parseCoordinates(coords);
		for (int i = 0; halfSize && i < points[0].length; i++) {
			points[0][i] *= 2;
			points[1][i] *= 2;
		}
	}

	public String getCoords() { return coords; }
	public int[] getxCoords() { return points[0]; }
	public int[] getyCoords() { return points[1]; }
	public boolean isHasCoordinates() { return points[0].length >= 3; }

	int typeCode() {
		return STAND;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(title);
		out.writeInt(orderId);
		out.writeUTF(coords);
		out.writeBoolean(halfSize);
	}

	void read(DataInputStream in) throws IOException {
		title = in.readUTF();
		orderId = in.readInt();
		setCoords(in.readUTF(), in.readBoolean());
	}
}
