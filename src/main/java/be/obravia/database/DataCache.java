/*
 * Keeps in memory, for each main table, which record id holds the item with a given feed id, so a
 * stored object can be found without scanning its table. init rebuilds every map by reading all
 * objects of each table from MainFrame.db and also picks up the settings row. The maps are
 * replaced, not cleared, so code still holding an old Hashtable keeps the old contents.
 */
package be.obravia.database;

import be.obravia.MainFrame;
import be.obravia.Settings;
import be.obravia.model.DataObject;
import be.obravia.model.SettingsDataObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps each table's feed ids to record ids (id -> Integer).
 */
public class DataCache {

	/**
	 * Each maps a feed id (String) to the Integer record id of that item in its table.
	 */
	public static Hashtable standIdMapping = new Hashtable();
	public static Hashtable exhibitorIdMapping = new Hashtable();
	public static Hashtable newsIdMapping = new Hashtable();
	public static Hashtable pageIdMapping = new Hashtable();
	public static Hashtable poisIdMapping = new Hashtable();

	/**
	 * 0 when the id is not mapped.
	 */
	public static int getRecordId(String id, Hashtable mapping) {
		Integer recordId = (Integer) mapping.get(id);
		return recordId == null ? 0 : recordId.intValue();
	}

	/**
	 * Copies every entry of added into into; an id already present takes the new record id.
	 */
	public static void extendMapping(Hashtable added, Hashtable into) {
		Enumeration keys = added.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			into.put(key, added.get(key));
		}
	}

	/**
	 * Rebuilds the mappings from MainFrame.db and loads the last sync time. Errors are printed.
	 */
	public static void init() {
		standIdMapping = read("stands");
		exhibitorIdMapping = read("exhibitors");
		newsIdMapping = read("news");
		pageIdMapping = read("pages");
		poisIdMapping = read("pois");
		try {
			// reading the row sets SettingsDataObject.allTimestamp
			Vector settings = MainFrame.db.getAllDataObjects("settings");
			if (settings.size() > 0) {
				Settings.settingsObject = (SettingsDataObject) settings.elementAt(0);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a DatabaseException the map built so far is returned, which may be empty.
	 */
	private static Hashtable read(String table) {
		Hashtable mapping = new Hashtable();
		try {
			Vector objects = MainFrame.db.getAllDataObjects(table);
			for (int i = 0; i < objects.size(); i++) {
				DataObject object = (DataObject) objects.elementAt(i);
				mapping.put(object.getId(), new Integer(object.getRecordId()));
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		return mapping;
	}
}
