/*
 * Drives the running app through one user job per test, sending the messages the layouts send
 * through App.send and reading back the current screen's texts, focusables and pixels. The tests
 * run in name order and share one MIDlet and its record stores, so later jobs rest on earlier
 * ones: job04 leaves Amber Lights a favourite that job05 lists and then removes, the first job13
 * sync replaces the data every later job sees, and job15 ends the MIDlet, so it has to sort last.
 * Record ids are looked up by feed id each time, because the sync rewrites the records under new
 * ids.
 */
package be.obravia;

import static be.obravia.App.*;
import static org.junit.Assert.*;

import be.obravia.database.DataCache;
import be.obravia.model.DataObject;
import be.obravia.model.SettingsDataObject;
import be.obravia.widgets.ArtistBox;
import be.obravia.widgets.MapWidget;
import be.obravia.widgets.ScheduleWidget;
import be.obravia.widgets.StageLine;

import festivalserver.FestivalServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Screens;
import org.kalmeo.kuix.widget.Widget;
import org.microemu.MIDletBridge;

/** One test a job of the app, through MainFrame.onMessage as the layouts send the messages. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	/**
	 * Pixel colour of a heart picture whose artist is a favourite; job04 compares the heart's
	 * pixel with it after each toggle.
	 */
	private static final int ON = 0xd32f2f;

	@BeforeClass
	public static void startApp() throws Exception {
		// start returns at once when another suite class has already started the MIDlet, so every
		// class works on the same instance and data.
		start();
	}

	private static String texts() {
		// Each text of the screen followed by a newline, as job12's exact comparison shows.
		return Screens.texts(Screens.current());
	}

	@Test
	public void job01StartParsesTheBundledDataAndShowsTheMainMenu() throws Exception {
		// The counts of the bundled data parsed at first start, before job13's sync changes them.
		assertEquals(4, count("stands"));
		assertEquals(8, count("exhibitors"));
		assertEquals(3, count("news"));
		assertEquals(2, count("pages"));
		assertEquals(6, count("pois"));
		assertSame(MainFrame.instance.mainScreen, Screens.current());
		// Nine focusables, one for each menu entry checked on the next line.
		assertEquals(9, Screens.focusables(Screens.current()).size());
		inOrder(texts(), new String[] {"NEWS", "ARTISTS", "SCHEDULE", "FAVOURITES", "STAGES", "MAP", "INFO", "SYNC", "EXIT"});
	}

	@Test
	public void job02NewsNewestFirstAndDetail() throws Exception {
		Screen news = send("one");
		assertSame(MainFrame.instance.topLeftScreen, news);
		// Newest first: the news items listed in this order.
		inOrder(texts(), new String[] {"Timetable online", "Line-up complete", "Tickets on sale"});
		// newsObject takes a record id, so the id is looked up by feed id n2.
		send("newsObject(" + record("news", "n2") + ")");
		inOrder(texts(), new String[] {"Timetable online", "20/05/2026 12:00", "The timetable is online."});
	}

	@Test
	public void job03ArtistsAtoZUnderLettersAndDetail() throws Exception {
		Screen before = MainFrame.instance.topMiddleScreen;
		Set<Thread> timers = timers();
		// The artist list is rebuilt into a new topMiddleScreen behind a loading popup, so the
		// wait lasts until the field holds a different screen and that screen is current.
		send("two");
		waitFor(() -> MainFrame.instance.topMiddleScreen != before && Screens.current() == MainFrame.instance.topMiddleScreen);
		// the loading popup's animation timer ends with the popup
		waitFor(() -> timers.containsAll(timers()));
		// Letter headers sit between the artists; eight artists and five letters make the 13 items
		// job04 waits for.
		inOrder(texts(), new String[] {"A", "Amber Lights", "Aurora Static", "B", "Bluebird Lane", "Broken Compass", "C",
				"Coral Drift", "Crimson Tide Choir", "D", "Delta Foxes", "E", "Echo Valley"});
		// The second argument becomes the detail screen's id, as the next assertion checks.
		Screen detail = send("artistObject(" + record("exhibitors", "e5") + ",artistList)");
		assertEquals("artistList", detail.getId());
		inOrder(texts(), new String[] {"Echo Valley", "Club Tent", "Saturday 01:00-02:00", "The late-night techno set."});
	}

	@Test
	public void job04FavouriteToggleFromListAndDetail() throws Exception {
		send("two");
		// Waiting for all 13 items makes sure the rebuilt list is complete before an item is
		// picked from it.
		waitFor(() -> Screens.current() == MainFrame.instance.topMiddleScreen && items().size() == 13);
		Widget list = Screens.current().getWidget("myList");
		Widget amber = Screens.item(list, "Amber Lights");
		int amberId = record("exhibitors", "e1");
		// List form of the message: the item widget, no picture, then the link table that holds
		// the favourites.
		send("toggleFavorite", new Object[] {amber, null, "exhibitors_fav"});
		assertNotNull(MainFrame.db.containsFirstRecordId(amberId, "exhibitors_fav"));
		// The heart picture is the item's grandchild, and its pixel turns to the ON colour.
		assertEquals(ON, Screens.pixel((Picture) amber.getChild().getChild()));
		send("toggleFavorite", new Object[] {amber, null, "exhibitors_fav"});
		assertNull(MainFrame.db.containsFirstRecordId(amberId, "exhibitors_fav"));
		assertFalse(ON == Screens.pixel((Picture) amber.getChild().getChild()));
		// a letter header is ignored
		send("toggleFavorite", new Object[] {Screens.items(list).elementAt(0), null, "exhibitors_fav"});
		// The header toggle wrote nothing, and the second toggle removed Amber's link, so the link
		// table is empty again.
		assertEquals(0, count("exhibitors_fav"));

		Screen detail = send("artistObject(" + amberId + ",artistList)");
		Picture heart = (Picture) detail.getWidget("favoritePic");
		// Detail form: the record id is read as text from the hidden recordId widget and the heart
		// picture is passed so that it is repainted.
		send("toggleFavorite", new Object[] {((org.kalmeo.kuix.widget.Text) detail.getWidget("recordId")).getText(), heart, "exhibitors_fav"});
		assertNotNull(MainFrame.db.containsFirstRecordId(amberId, "exhibitors_fav"));
		assertEquals(ON, Screens.pixel(heart));
	}

	@Test
	public void job05FavouritesListOnlyFavouritesAndBackRebuildsIt() throws Exception {
		int amberId = record("exhibitors", "e1");
		Screen favourites = send("four");
		assertSame(MainFrame.instance.middleLeftScreen, favourites);
		// Only Amber Lights, left a favourite at the end of job04, is listed.
		assertEquals(1, items().size());
		assertTrue(texts().indexOf("Amber Lights") >= 0);
		Screen detail = send("artistObject(" + amberId + ",favoriteList)");
		// Removing the favourite from the detail screen leaves the list as it was until back
		// rebuilds it.
		send("toggleFavorite", new Object[] {String.valueOf(amberId), detail.getWidget("favoritePic"), "exhibitors_fav"});
		send("back");
		assertEquals(0, items().size());
	}

	@Test
	public void job06ScheduleDayGridAndBoxClick() throws Exception {
		send("scheduleDay(1)");
		ScheduleWidget schedule = (ScheduleWidget) Screens.current().getWidget("scheduleWidget");
		// stageLines is private, so reflection reads it.
		Field f = ScheduleWidget.class.getDeclaredField("stageLines");
		f.setAccessible(true);
		Vector lines = (Vector) f.get(schedule);
		// Four stage lines, one for each stand.
		assertEquals(4, lines.size());
		// Painting comes first because ArtistBox.paint stores the y offset that click tests
		// against; unpainted boxes all keep yOffset 0.
		schedule.paint(Image.createImage(schedule.getWidth(), schedule.getHeight()).getGraphics());
		String names = "";
		for (int i = 0; i < lines.size(); i++) {
			Vector boxes = ((StageLine) lines.elementAt(i)).artistBoxes;
			for (int j = 0; j < boxes.size(); j++)
				names += ((ArtistBox) boxes.elementAt(j)).artist.getName() + ",";
		}
		// day 1 holds the show after midnight, not day 2's
		assertEquals("Amber Lights,Crimson Tide Choir,Bluebird Lane,Echo Valley,Delta Foxes,", names);
		// Crimson Tide Choir is the second box on the first stage line; the click lands one pixel
		// inside its top-left corner.
		ArtistBox crimson = (ArtistBox) ((StageLine) lines.elementAt(0)).artistBoxes.elementAt(1);
		schedule.click(crimson.xOffsetBegin + 1, crimson.yOffset + 1);
		assertTrue(texts().indexOf("A forty-voice rock choir.") >= 0);
	}

	@Test
	public void job07StagesInOrderWithDayHeadersAndArrows() throws Exception {
		send("five");
		inOrder(texts(), new String[] {"Main Stage", "Club Tent", "Acoustic Corner", "Kids Corner"});
		Screen stage = send("stage(" + record("stands", "s1") + ",specifikStand)");
		assertEquals("specifikStand", stage.getId());
		inOrder(texts(), new String[] {"Main Stage", "Friday 2 July", "Amber Lights", "Crimson Tide Choir", "Saturday 3 July",
				"Aurora Static"});
		// The first focusable of a stage screen is its ">" arrow to the next stage.
		Vector arrows = Screens.focusables(stage);
		assertEquals(">", Screens.texts((Widget) arrows.elementAt(0)).trim());
		// Sending the arrow's own action moves on to Club Tent, the second stage.
		send(Screens.action((Widget) arrows.elementAt(0)));
		inOrder(texts(), new String[] {"Club Tent", "Bluebird Lane", "Echo Valley", "Broken Compass"});
		// Beside the list items only two focusables remain, the arrows on either side of a middle
		// stage.
		assertEquals(2, Screens.focusables(Screens.current()).size() - Screens.items(Screens.current().getWidget("myList")).size());
	}

	@Test
	public void job08MapClickOnAStandAndZoom() throws Exception {
		send("six");
		// The map widget is the screen's grandchild.
		MapWidget map = (MapWidget) MainFrame.instance.middleRightScreen.getChild().getChild();
		assertEquals(2, map.getFracZoomLevel());
		// Timer threads alive before the click; the later wait ends once no thread outside this
		// set is left.
		Set<Thread> timers = timers();
		// the map opens at zoom 2 centred on the full-size point (250,230), inside the Main Stage
		map.processPointerEvent((byte) 21, map.getWidth() / 2, map.getHeight() / 2);
		waitFor(() -> "map".equals(Screens.current().getId()));
		// The detail opened by the click lists the Main Stage artist Amber Lights.
		assertTrue(texts().indexOf("Amber Lights") >= 0);
		// the click's timer ends with it
		waitFor(() -> timers.containsAll(timers()));
		send("back");
		send("zoom");
		// Each zoom message switches the level between 2 and 1.
		assertEquals(1, map.getFracZoomLevel());
		send("zoom");
		assertEquals(2, map.getFracZoomLevel());
	}

	@Test
	public void job09PointsOfInterestAndCentring() throws Exception {
		Screen before = MainFrame.instance.levelOneScreen;
		send("poi");
		// The list is rebuilt on another thread behind a popup, so the wait lasts until a new
		// screen is current and no popup is open.
		waitFor(() -> MainFrame.instance.levelOneScreen != before && Screens.current() == MainFrame.instance.levelOneScreen
				&& Screens.popups() == 0);
		String list = texts();
		inOrder(list, new String[] {"Kids Corner", "Acoustic Corner", "Club Tent", "Main Stage", "First Aid", "Bar"});
		// Bar is listed once: its first and last positions are the same.
		assertEquals(list.indexOf("Bar\n"), list.lastIndexOf("Bar\n"));
		Screen map = send("showStandOnMap(" + record("stands", "s2") + ")");
		// showStandOnMap opens the "poi" map at zoom 1, centred on the stand Club Tent.
		assertEquals("poi", map.getId());
		MapWidget widget = (MapWidget) map.getChild().getChild();
		assertEquals(1, widget.getFracZoomLevel());
		widget.processPointerEvent((byte) 21, widget.getWidth() / 2, widget.getHeight() / 2);
		// A click at the centre hits Club Tent and shows its artist Bluebird Lane.
		waitFor(() -> texts().indexOf("Bluebird Lane") >= 0);
		send("back");
		// centring brings back the cursor that keys moved to the map's bottom edge
		for (int i = 0; i < 30; i++)
			widget.processKeyEvent((byte) 10, 2);
		// Centres on Kids Corner; a centre click then has to hit that stand.
		widget.centerOnStand(String.valueOf(record("stands", "s4")));
		widget.processPointerEvent((byte) 21, widget.getWidth() / 2, widget.getHeight() / 2);
		waitFor(() -> texts().indexOf("Kids Corner") >= 0);
		// the zoom button acts on the map it is shown with
		send("back");
		send("zoom");
		// This map opened at zoom 1, so one zoom message brings it to 2.
		assertEquals(2, widget.getFracZoomLevel());
	}

	@Test
	public void job10InfoPages() throws Exception {
		send("seven");
		inOrder(texts(), new String[] {"Practical info", "About this application", "Partners"});
		send("extra");
		// "extra" opens the practical pages listed under the heading.
		inOrder(texts(), new String[] {"PRACTICAL INFO", "Opening hours", "Getting there"});
		send("showPractical(" + record("pages", "p2") + ")");
		inOrder(texts(), new String[] {"Getting there", "Shuttle buses run"});
	}

	@Test
	public void job11AboutCreditsAndManual() throws Exception {
		send("aboutAppli");
		inOrder(texts(), new String[] {"Credits", "Help/Manual"});
		send("credits");
		inOrder(texts(), new String[] {"CREDITS", "DISCLAIMER"});
		send("manual");
		inOrder(texts(), new String[] {"HELP/MANUAL", "The main menu leads", "NEXT PAGE"});
		Vector next = Screens.focusables(Screens.current());
		// Sends the action of the first focusable, the NEXT PAGE button.
		send(Screens.action((Widget) next.elementAt(0)));
		assertTrue(texts().indexOf("marks the focused artist") >= 0);
		send("manual(3)");
		// Page 3 shows no NEXT PAGE, so it is the last.
		assertTrue(texts().indexOf("SYNC fetches") >= 0);
		assertEquals(-1, texts().indexOf("NEXT PAGE"));
	}

	@Test
	public void job12Partners() throws Exception {
		send("partners");
		// Exact match: only the heading and the two partners, each followed by a newline.
		assertEquals("PARTNERS\nDrinks Partner\nSound Partner\n", texts());
		send("partner(" + record("pois", "o5") + ")");
		inOrder(texts(), new String[] {"Our sound partner", "http://partner.example/"});
		// The first focusable opens the partner's link through the browser message.
		assertEquals("browser(http://partner.example/)", Screens.action((Widget) Screens.focusables(Screens.current()).elementAt(0)));
		send("browser(http://partner.example/)");
		send("partner(" + record("pois", "o6") + ")");
		// Partner o6 gets no link button, so nothing on its screen can take the focus.
		assertEquals(0, Screens.focusables(Screens.current()).size());
	}

	@Test
	public void job13SyncAppliesTheFeedsAndKeepsFavourites() throws Exception {
		// A local server answers with the feeds from the given folder; start(0) takes a free port
		// and returns it.
		FestivalServer server = new FestivalServer(new File("stubs/festivalserver/feeds"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The app's HTTP requests go to the local server as a proxy.
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		int amberBefore = record("exhibitors", "e1");
		// Text form of the toggle: "null" becomes a null picture, so the favourite is set before
		// the sync.
		send("toggleFavorite(" + amberBefore + ",null,exhibitors_fav)");
		try {
			sync("Synchronizing was succesfull");
		} finally {
			// Stopped and cleared in finally, so no later test goes through the server even when
			// the sync assertion fails.
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertTrue(SettingsDataObject.allTimestamp > 0);
		assertEquals(1, count("settings"));
		int amber = record("exhibitors", "e1");
		// The sync rewrote the artists, so Amber Lights has a new record id.
		assertTrue(amber != amberBefore);
		// The favourite link moved to Amber's new record id.
		assertNotNull(MainFrame.db.containsFirstRecordId(amber, "exhibitors_fav"));
		Vector artists = MainFrame.db.getAllDataObjects("exhibitors");
		for (int i = 0; i < artists.size(); i++) {
			DataObject a = (DataObject) artists.elementAt(i);
			// Each stored artist's record id matches the one in exhibitorIdMapping.
			assertEquals(a.getRecordId(), DataCache.getRecordId(a.getId(), DataCache.exhibitorIdMapping));
		}
		send("two");
		waitFor(() -> Screens.current() == MainFrame.instance.topMiddleScreen && texts().indexOf("Cobalt Rain") >= 0);
		inOrder(texts(), new String[] {"Broken Compass", "Cobalt Rain", "Coral Drift", "Echo Valley"});
		// Delta Foxes is gone from the synced artists.
		assertEquals(-1, texts().indexOf("Delta Foxes"));
		send("four");
		assertEquals(1, items().size());
		assertTrue(texts().indexOf("Amber Lights") >= 0);
		send("one");
		inOrder(texts(), new String[] {"Shuttle times", "Timetable online", "Line-up complete"});
		assertEquals(-1, texts().indexOf("Tickets on sale"));
		send("five");
		inOrder(texts(), new String[] {"Main Stage", "Big Club Tent", "Acoustic Corner", "Forest Stage"});
		assertEquals(-1, texts().indexOf("Kids Corner"));
		send("stage(" + record("stands", "s5") + ",specifikStand)");
		inOrder(texts(), new String[] {"Forest Stage", "Saturday 3 July", "Cobalt Rain"});
		send("newsObject(" + record("news", "n1") + ")");
		assertTrue(texts().indexOf("one late addition") >= 0);
		assertEquals(2, count("pages"));
		// Page p2 was removed and p3 added, keeping the count at 2.
		assertNull(MainFrame.db.getDataObjectById("p2", "pages"));
		assertNotNull(MainFrame.db.getDataObjectById("p3", "pages"));
		assertNull(MainFrame.db.getDataObjectById("o4", "pois"));
		assertNotNull(MainFrame.db.getDataObjectById("o7", "pois"));
	}

	@Test
	public void job13SyncUnreachableFailsAndKeepsTheData() throws Exception {
		int artists = count("exhibitors");
		// The last successful sync time, which a failed sync has to keep.
		long since = SettingsDataObject.allTimestamp;
		sync("Sync failed");
		assertEquals(artists, count("exhibitors"));
		// the next sync asks again for what changed since the last one that worked
		assertEquals(since, SettingsDataObject.allTimestamp);
		send("eight");
		// Declining with noupdate closes the question without a sync.
		send("eight(noupdate)");
		assertEquals(0, Screens.popups());
	}

	/**
	 * Asks for a sync, confirms with update, waits for the result text in the popup and closes it
	 * with none, leaving no popup.
	 */
	private static void sync(String result) throws Exception {
		send("eight");
		assertTrue(Screens.popupTexts().indexOf("Synchronise?") >= 0);
		send("eight(update)");
		waitFor(() -> Screens.popupTexts().indexOf(result) >= 0);
		send("eight(none)");
		assertEquals(0, Screens.popups());
	}

	@Test
	public void job14BackRebuildsAsMessageReceiverSays() throws Exception {
		send("main");
		send("five");
		send("stage(" + record("stands", "s1") + ",specifikStand)");
		Screen stages = send("back");
		// Back from a stage gives the stages screen, middleMiddle, rebuilt with its stands.
		assertEquals("middleMiddle", stages.getId());
		assertTrue(texts().indexOf("Main Stage") >= 0);
		Screen main = send("back");
		// The second back gives the main menu, the screen on top of MainFrame.screenStack.
		assertSame(MainFrame.screenStack.peek(), main);
		inOrder(texts(), new String[] {"NEWS", "EXIT"});
	}

	@Test
	public void job15ExitEndsTheMIDlet() throws Exception {
		MIDlet midlet = KuixMIDlet.getDefault();
		send("nine");
		// After nine the MIDlet that ran the tests is no longer the current one.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
