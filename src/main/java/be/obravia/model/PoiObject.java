package be.obravia.model;

import be.obravia.util.ParseUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A point of interest; with showInExtra set it is also a partner. Its area on the map is kept as
 * a StandObject's is.
 */
public class PoiObject extends DataObject {

	private String name = "";
	private String image = "";
	private String url = "";
	private String body = "";
	private String coords = "";
	private boolean halfSize;
	private int[][] points = new int[2][0];
	private int type;
	private int map;
	private int orderId;
	private int parentId;
	/** 0: a tap on the map opens nothing */
	private int viewType;
	private boolean showInExtra;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setImage(String image) { this.image = image; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public void setType(int type) { this.type = type; }
	public void setMap(int map) { this.map = map; }
	public void setOrderId(int orderId) { this.orderId = orderId; }
	public void setParentId(int parentId) { this.parentId = parentId; }
	public int getViewType() { return viewType; }
	public void setViewType(int viewType) { this.viewType = viewType; }
	public boolean isShowInExtra() { return showInExtra; }
	public void setShowInExtra(boolean showInExtra) { this.showInExtra = showInExtra; }

	/**
	 * The icon a POI list item shows; "" when there is no image.
	 */
	public String getImageFilename() {
		return image.equals("") ? "" : "poiicons/" + image;
	}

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
	public boolean hasCoordinates() { return points[0].length >= 3; }
	public boolean isHasCoordinates() { return hasCoordinates(); }

	int typeCode() {
		return POI;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(image);
		out.writeUTF(url);
		out.writeUTF(body);
		out.writeUTF(coords);
		out.writeBoolean(halfSize);
		out.writeInt(type);
		out.writeInt(map);
		out.writeInt(orderId);
		out.writeInt(parentId);
		out.writeInt(viewType);
		out.writeBoolean(showInExtra);
	}

	void read(DataInputStream in) throws IOException {
		name = in.readUTF();
		image = in.readUTF();
		url = in.readUTF();
		body = in.readUTF();
		setCoords(in.readUTF(), in.readBoolean());
		type = in.readInt();
		map = in.readInt();
		orderId = in.readInt();
		parentId = in.readInt();
		viewType = in.readInt();
		showInExtra = in.readBoolean();
	}
}
