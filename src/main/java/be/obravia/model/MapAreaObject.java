package be.obravia.model;

import be.obravia.util.ParseUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item with an area on the map (a stand or a POI): a polygon in full-size map pixels, kept as its
 * text "x,y x,y ..." and parsed once.
 */
public abstract class MapAreaObject extends DataObject {

	private String coords = "";
	private boolean halfSize;
	private int[][] points = new int[2][0];

	/**
	 * Keeps the text and parses it; halfSize points (for the half-size map) are doubled.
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

	void writeCoords(DataOutputStream out) throws IOException {
		out.writeUTF(coords);
		out.writeBoolean(halfSize);
	}

	void readCoords(DataInputStream in) throws IOException {
		setCoords(in.readUTF(), in.readBoolean());
	}
}
