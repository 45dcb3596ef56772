/*
 * A point of interest with its texts, its map area and several integer settings, stored after the
 * DataObject header. The area text and its half-size flag are written by MapAreaObject between
 * body and the integers, and reading them back parses the polygon again through setCoords.
 * viewType and showInExtra carry how a tap on the map and the partner listing treat the item.
 */
package be.obravia.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A point of interest, with its area on the map; with showInExtra set it is also a partner.
 */
public class PoiObject extends MapAreaObject {

	private String name = "";
	private String image = "";
	private String url = "";
	private String body = "";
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
		// Example: image "stage.png" gives "poiicons/stage.png"; an empty image stays empty.
		return image.equals("") ? "" : "poiicons/" + image;
	}

	/**
	 * True only when the parsed polygon has at least three points, as
	 * MapAreaObject.isHasCoordinates checks.
	 */
	public boolean hasCoordinates() { return isHasCoordinates(); }

	int typeCode() {
		return POI;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(image);
		out.writeUTF(url);
		out.writeUTF(body);
		writeCoords(out);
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
		// Must sit at the same place as writeCoords in write; it also rebuilds the point arrays,
		// doubling them for a half-size area.
		readCoords(in);
		type = in.readInt();
		map = in.readInt();
		orderId = in.readInt();
		parentId = in.readInt();
		viewType = in.readInt();
		showInExtra = in.readBoolean();
	}
}
