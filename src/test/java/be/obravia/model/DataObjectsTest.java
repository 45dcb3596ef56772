/*
 * Round-trips every DataObject kind through toByteArray, DataObject.readType and
 * ClassCaster.getDataObject, checking that the same class comes back and writes the same bytes.
 * The shared fields are set in the back helper; each kind's own fields are set in the test and a
 * few read back. A second test shows that reading a settings row sets the static last-sync time as
 * a side effect.
 */
package be.obravia.model;

import static org.junit.Assert.*;

import be.obravia.database.ClassCaster;

import org.junit.Test;

/** Each DataObject kind through toByteArray and ClassCaster and back. */
public class DataObjectsTest {

	/** The kind read back from its bytes: same class, same bytes (every field in its place). */
	private static DataObject back(DataObject object) throws Exception {
		// The fields every kind shares, set the same way for each.
		object.setRecordId(3);
		object.setId("x1");
		object.setChangedate(1234567890123L);
		byte[] bytes = object.toByteArray();
		// readType reads the kind from the bytes, and ClassCaster builds that class from them.
		DataObject result = ClassCaster.getDataObject(DataObject.readType(bytes), bytes);
		assertSame(object.getClass(), result.getClass());
		// Equal bytes prove that every field was read back into its place, not only the ones
		// asserted.
		assertArrayEquals(bytes, result.toByteArray());
		assertEquals(3, result.getRecordId());
		assertEquals("x1", result.getId());
		assertEquals(1234567890123L, result.getChangedate());
		return result;
	}

	@Test
	public void everyKindComesBackWithItsFields() throws Exception {
		ExhibitorObject artist = new ExhibitorObject();
		artist.setName("Amber Lights");
		artist.setImage("a.png");
		artist.setBody("Bio");
		artist.setUrl("u");
		artist.setWebsite("w");
		artist.setFacebook("f");
		artist.setTwitter("t");
		artist.setMyspace("m");
		artist.setStandId("s1");
		artist.setStandRecordId(4);
		artist.setBegin(10);
		artist.setEnd(20);
		artist.setDay(2);
		artist.setWeekDay("Saturday");
		artist.setTimeString("01:00-02:00");
		artist = (ExhibitorObject) back(artist);
		assertEquals(2, artist.getDay());
		assertEquals(20, artist.getEnd());
		assertEquals("01:00-02:00", artist.getTimeString());

		StandObject stand = new StandObject();
		stand.setTitle("Main Stage");
		stand.setOrderId(2);
		// half-size points are doubled once, also when read back
		stand.setCoords("1,2 3,4 5,6", true);
		stand = (StandObject) back(stand);
		// The priority is the order id, 2.
		assertEquals(2, stand.getPriority());
		assertEquals(6, stand.getxCoords()[1]);

		PoiObject poi = new PoiObject();
		poi.setName("Bar");
		poi.setImage("bar.png");
		poi.setUrl("http://partner.example/");
		poi.setBody("Drinks");
		// With false the points stay as given: y coords 20,40,60, index 1 holds 40.
		poi.setCoords("10,20 30,40 50,60", false);
		poi.setType(1);
		poi.setMap(2);
		poi.setOrderId(3);
		poi.setParentId(4);
		poi.setViewType(5);
		poi.setShowInExtra(true);
		poi = (PoiObject) back(poi);
		assertTrue(poi.isShowInExtra());
		assertEquals(5, poi.getViewType());
		assertEquals(40, poi.getyCoords()[1]);

		NewsObject news = new NewsObject();
		news.setTitle("Tickets");
		news.setUrl("u");
		news.setImg("i");
		news.setThumb("t");
		news.setBody("b");
		news.setSummary("s");
		news.setPubdate(99);
		assertEquals(99, ((NewsObject) back(news)).getPubdate());

		PageObject page = new PageObject();
		page.setTitle("Opening hours");
		page.setBody("Gates open at noon.");
		assertEquals("Gates open at noon.", ((PageObject) back(page)).getBody());

		LinkObject link = new LinkObject();
		link.setRecordIdFirst(7);
		assertEquals(7, ((LinkObject) back(link)).getRecordIdFirst());
	}

	@Test
	public void settingsRowSetsTheLastSyncTimeWhenRead() throws Exception {
		// allTimestamp is static and shared with the running app, so it is saved here and put back
		// in finally.
		long saved = SettingsDataObject.allTimestamp;
		try {
			SettingsDataObject.allTimestamp = 42;
			byte[] bytes = new SettingsDataObject().toByteArray();
			// Zeroed after writing, so the 42 seen next can only come from reading the row.
			SettingsDataObject.allTimestamp = 0;
			assertTrue(ClassCaster.getDataObject(DataObject.readType(bytes), bytes) instanceof SettingsDataObject);
			assertEquals(42, SettingsDataObject.allTimestamp);
		} finally {
			SettingsDataObject.allTimestamp = saved;
		}
	}
}
