/*
 * Exercises DatabaseJ2me's record rules on tables that only this class uses, leaving the app's
 * stores as they were. The record stores are opened once for the class and deleted after it, and
 * each test writes to a table no other test touches, so every test sees record ids starting at 1
 * and none depends on the order the tests run in.
 */
package be.obravia.database;

import static org.junit.Assert.*;

import be.obravia.App;
import be.obravia.model.DataObject;
import be.obravia.model.LinkObject;
import be.obravia.model.PageObject;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** DatabaseJ2me's rules, on record stores of its own (never the app's). */
public class DatabaseJ2meTest {

	private static DatabaseJ2me db;

	@BeforeClass
	public static void open() throws Exception {
		App.start();
		// The subclass empties the table map and fills it with its own names, each mapped to
		// itself, before init opens them.
		db = new DatabaseJ2me() {{
			tables.clear();
			String[] names = {"d_get", "d_update", "d_fav", "d_delete", "d_set", "d_map"};
			for (int i = 0; i < names.length; i++)
				tables.put(names[i], names[i]);
		}};
		db.init();
	}

	@AfterClass
	public static void close() {
		// Closes the stores before deleting them, so no test table outlives the class.
		db.destroy();
		db.delete();
	}

	private static PageObject page(String id, String title) {
		// A page with just a feed id and a title, enough for the lookups by id.
		PageObject page = new PageObject();
		page.setId(id);
		page.setTitle(title);
		return page;
	}

	/** The record ids in the order given, e.g. "3,1,". */
	private static String ids(Vector objects) {
		String ids = "";
		for (int i = 0; i < objects.size(); i++)
			ids += ((DataObject) objects.elementAt(i)).getRecordId() + ",";
		return ids;
	}

	@Test
	public void addedRecordCarriesItsIdAndIsFoundById() throws Exception {
		// Record ids follow the order of adding, from 1 up.
		assertEquals(1, db.addDataObject(page("p1", "One"), "d_get"));
		assertEquals(2, db.addDataObject(page("p2", "Two"), "d_get"));
		// the record id is read back from the stored bytes
		PageObject stored = (PageObject) db.getDataObject(2, "d_get");
		assertEquals(2, stored.getRecordId());
		assertEquals("Two", stored.getTitle());
		assertEquals(1, db.getDataObjectById("p1", "d_get").getRecordId());
		// An unknown feed id gives null.
		assertNull(db.getDataObjectById("p9", "d_get"));
	}

	@Test
	public void addOrUpdateUpdatesAKnownRecordAndAddsAnUnknownOne() throws Exception {
		PageObject page = page("p1", "Old");
		db.addDataObject(page, "d_update");
		page.setTitle("New");
		// an update answers -1 and rewrites the record in place
		assertEquals(-1, db.addOrUpdateDataObject(page, "d_update"));
		assertEquals("New", ((PageObject) db.getDataObject(1, "d_update")).getTitle());
		PageObject unknown = page("p2", "Other");
		unknown.setRecordId(7);
		// An object whose record id 7 does not exist is added as a new record and gets the next
		// id, 2.
		assertEquals(2, db.addOrUpdateDataObject(unknown, "d_update"));
		// Listed newest record first.
		assertEquals("2,1,", ids(db.getAllDataObjects("d_update")));
	}

	@Test
	public void containsFirstRecordIdFindsTheLinkToARecord() throws Exception {
		int[] firsts = {5, 8};
		for (int i = 0; i < firsts.length; i++) {
			LinkObject link = new LinkObject();
			link.setRecordIdFirst(firsts[i]);
			db.addDataObject(link, "d_fav");
		}
		assertEquals(5, ((LinkObject) db.containsFirstRecordId(5, "d_fav")).getRecordIdFirst());
		// No link points at record 6, so the lookup gives null.
		assertNull(db.containsFirstRecordId(6, "d_fav"));
	}

	@Test
	public void rangeSkipsADeletedIdAndDeleteAllRestartsTheIds() throws Exception {
		for (int i = 1; i <= 4; i++)
			db.addDataObject(page("p" + i, ""), "d_delete");
		db.deleteDataObject(2, "d_delete");
		// record ids 1 to 3, both ends included, descending as RMS lists them
		assertEquals("3,1,", ids(db.getAllDataObjects("d_delete", 1, 3)));
		db.deleteAllObjects("d_delete");
		assertEquals(0, db.getAllDataObjects("d_delete").size());
		// After deleteAll the next add starts again at record id 1.
		assertEquals(1, db.addDataObject(page("p5", ""), "d_delete"));
	}

	@Test
	public void setTableReplacesTheTableButNotWithNothing() throws Exception {
		db.addDataObject(page("old", ""), "d_set");
		// An empty vector is refused with -1 and the old row stays.
		assertEquals(-1, db.setTable(new Vector(), "d_set"));
		assertNotNull(db.getDataObjectById("old", "d_set"));
		Vector pages = new Vector();
		pages.addElement(page("a", ""));
		pages.addElement(page("b", ""));
		assertEquals(2, db.setTable(pages, "d_set"));
		assertNull(db.getDataObjectById("old", "d_set"));
		// The replacement is written from record id 1 on, in the vector's order.
		assertEquals(1, db.getDataObjectById("a", "d_set").getRecordId());
		assertEquals(2, db.getAllDataObjects("d_set").size());
	}

	@Test
	public void addToTableWithMappingMapsIdsToNewRecordIds() throws Exception {
		db.addDataObject(page("x", ""), "d_map");
		Vector pages = new Vector();
		pages.addElement(page("a", ""));
		pages.addElement(page("b", ""));
		Hashtable mapping = db.addToTableWithMapping(pages, "d_map");
		assertEquals(2, mapping.size());
		assertEquals(new Integer(2), mapping.get("a"));
		// Record 1 is taken by x, so a and b get 2 and 3.
		assertEquals(new Integer(3), mapping.get("b"));
	}
}
