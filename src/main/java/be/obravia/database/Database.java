package be.obravia.database;

import be.obravia.comparator.Comparator;
import be.obravia.model.DataObject;
import be.obravia.model.LinkObject;
import be.obravia.util.GenFunctions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The tables of the program. A link table is named after the table it points into plus "_..."
 * (exhibitors_fav holds favourite exhibitors).
 */
public abstract class Database {

	/**
	 * Table name -> its store; each name is its own value until init replaces it.
	 */
	protected Hashtable tables = new Hashtable();

	public Database() {
		String[] names = {"stands", "exhibitors", "exhibitors_fav", "news", "pages", "pois", "settings"};
		for (int i = 0; i < names.length; i++) {
			tables.put(names[i], names[i]);
		}
	}

	public abstract void preInit();

	public abstract boolean needsFirstTimeInit();

	public abstract void init();

	public abstract void destroy();

	public abstract int addDataObject(DataObject dataObject, String tableName) throws DatabaseException;

	public abstract DataObject getDataObject(int recordId, String tableName) throws DatabaseException;

	public abstract DataObject getDataObjectById(String id, String tableName) throws DatabaseException;

	public abstract DataObject containsFirstRecordId(int recordId, String tableName) throws DatabaseException;

	public abstract Vector getAllDataObjects(String tableName) throws DatabaseException;

	public abstract void updateDataObject(DataObject dataObject, String tableName) throws DatabaseException;

	public abstract void deleteDataObject(DataObject dataObject, String tableName);

	public abstract void deleteAllObjects(String tableName) throws DatabaseException;

	public abstract Hashtable addToTableWithMapping(Vector elements, String tableName) throws DatabaseException;

	/**
	 * Deletes the object with this feed id, if there is one.
	 */
	public void deleteDataObjectById(String id, String table) throws DatabaseException {
		DataObject object = getDataObjectById(id, table);
		if (object != null) {
			deleteDataObject(object, table);
		}
		DataCache.init();
	}

	/**
	 * Stores the table in the order of c: RMS lists records by descending record id, so the i-th
	 * sorted object goes into the i-th smallest record id. Links into the table follow their item.
	 */
	public void sortTable(String table, Comparator c, boolean ascending) throws DatabaseException {
		Vector objects = getAllDataObjects(table);
		int n = objects.size();
		// getAllDataObjects lists descending record ids
		int[] recordIds = new int[n];
		for (int i = 0; i < n; i++) {
			recordIds[n - 1 - i] = ((DataObject) objects.elementAt(i)).getRecordId();
		}
		GenFunctions.sort(objects, c, ascending);

		Hashtable moved = new Hashtable();
		for (int i = 0; i < n; i++) {
			DataObject object = (DataObject) objects.elementAt(i);
			if (object.getRecordId() != recordIds[i]) {
				moved.put(new Integer(object.getRecordId()), new Integer(recordIds[i]));
				object.setRecordId(recordIds[i]);
				updateDataObject(object, table);
			}
		}

		Enumeration names = tables.keys();
		while (names.hasMoreElements()) {
			String linkTable = (String) names.nextElement();
			if (!linkTable.startsWith(table + "_")) {
				continue;
			}
			Vector links = getAllDataObjects(linkTable);
			for (int i = 0; i < links.size(); i++) {
				LinkObject link = (LinkObject) links.elementAt(i);
				Integer to = (Integer) moved.get(new Integer(link.getRecordIdFirst()));
				if (to != null) {
					link.setRecordIdFirst(to.intValue());
					updateDataObject(link, linkTable);
				}
			}
		}
		DataCache.init();
	}
}
