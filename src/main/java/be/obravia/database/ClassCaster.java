/*
 * Turns a stored record back into its object: the type code picks which empty DataObject subclass
 * to make, and that object then decodes the bytes itself. fromByteArray skips the leading type
 * code, so the type passed in must be the one DataObject.readType found in these same bytes.
 */
package be.obravia.database;

import be.obravia.model.DataObject;
import be.obravia.model.ExhibitorObject;
import be.obravia.model.LinkObject;
import be.obravia.model.NewsObject;
import be.obravia.model.PageObject;
import be.obravia.model.PoiObject;
import be.obravia.model.SettingsDataObject;
import be.obravia.model.StandObject;

import java.io.IOException;

/**
 * Makes the DataObject kind named by a type code (DataObject.readType) from its stored bytes.
 */
public class ClassCaster {

	public static DataObject getDataObject(int type, byte[] data) throws IOException {
		DataObject result;
		switch (type) {
			case DataObject.EXHIBITOR: result = new ExhibitorObject(); break;
			case DataObject.STAND: result = new StandObject(); break;
			case DataObject.POI: result = new PoiObject(); break;
			case DataObject.NEWS: result = new NewsObject(); break;
			case DataObject.PAGE: result = new PageObject(); break;
			case DataObject.LINK: result = new LinkObject(); break;
			case DataObject.SETTINGS: result = new SettingsDataObject(); break;
			// A code with no case here ends the decode with an IOException rather than a null
			// result.
			default: throw new IOException("Unknown type " + type);
		}
		result.fromByteArray(data);
		return result;
	}
}
