/*
 * Checks MapWidget's aspect-keeping resize and its double-click zoom, and ScheduleWidget's
 * time-to-pixel mapping and box hit testing. Private fields are read and written by reflection, so
 * the test can set sizes and positions without laying out or painting any widget.
 */
package be.obravia.widgets;

import static org.junit.Assert.*;

import be.obravia.App;
import be.obravia.Settings;
import be.obravia.util.ImageCache;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.widget.Widget;

/** MapWidget and ScheduleWidget arithmetic, on widgets of the test's own. */
public class WidgetsTest {

	@BeforeClass
	public static void startApp() throws Exception {
		App.start();
	}

	/**
	 * Opens a private field declared directly on the given class, so Widget's width and height are
	 * looked up on Widget.class, not on the subclass.
	 */
	private static Field field(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void mapResizeKeepsTheRatioRoundedUpAndNeverScalesUp() {
		Image image = Image.createImage(200, 151);
		Image small = MapWidget.resizeImage(image, 100);
		assertEquals(100, small.getWidth());
		// 151 * 100 / 200 is 75.5, rounded up to 76.
		assertEquals(76, small.getHeight());
		assertSame(image, MapWidget.resizeImage(image, 200));
	}

	@Test
	public void mapDoubleClickZoomsAroundThePointAndClampsToTheMap() throws Exception {
		MapWidget map = new MapWidget();
		// the map's size comes from Settings on any attribute
		map.setAttribute("id", "testMap");
		field(Widget.class, "width").setInt(map, 176);
		field(Widget.class, "height").setInt(map, 176);
		field(MapWidget.class, "imageCache").set(map, new ImageCache(1, 1));
		field(MapWidget.class, "smallImageCache").set(map, new ImageCache(1, 2));
		Field x = field(MapWidget.class, "topLeftX");
		Field y = field(MapWidget.class, "topLeftY");
		// Zoom starts at level 1, so the first double click zooms out to 2 and the second back in
		// to 1.
		map.setFracZoomLevel(1);
		x.setInt(map, 400);
		y.setInt(map, 10);
		// out: x (400 + 100) / 2 - 100 = 150; y (10 + 50) / 2 - 50 < 0 is clamped to 0
		map.doubleClick(100, 50);
		assertEquals(2, map.getFracZoomLevel());
		assertEquals(150, x.getInt(map));
		assertEquals(0, y.getInt(map));
		y.setInt(map, 400);
		// in: x (150 + 100) * 2 - 100 = 400; y (400 + 50) * 2 - 50 is clamped to the map height less the widget's
		map.doubleClick(100, 50);
		assertEquals(1, map.getFracZoomLevel());
		assertEquals(400, x.getInt(map));
		// Expected y is the map height less the widget's 176 pixels, the largest top-left y that
		// keeps the view on the map.
		assertEquals(Settings.MAP_CURRENT_HEIGHT - 176, y.getInt(map));
	}

	@Test
	public void scheduleIs180PixelsAnHourAndABoxExcludesItsRightEdge() throws Exception {
		ScheduleWidget schedule = new ScheduleWidget(1);
		long begin = field(ScheduleWidget.class, "beginTime").getLong(schedule);
		// 90 minutes after the schedule's begin, at 180 pixels an hour, gives 270.
		assertEquals(270, schedule.getXOffsetByDate(begin + 90 * 60000L));
		// the current-time line a month away
		assertEquals(30 * 24 * 180, schedule.getXOffsetByDate(begin + 30 * 86400000L));

		// Uses the first box of the first stage line.
		Vector lines = (Vector) field(ScheduleWidget.class, "stageLines").get(schedule);
		ArtistBox box = (ArtistBox) ((StageLine) lines.elementAt(0)).artistBoxes.elementAt(0);
		// unpainted boxes sit at y 0 to 18, so only this one can be hit below
		box.yOffset = 100;
		// The listener records the record ids in click order.
		final Vector clicked = new Vector();
		schedule.setArtistBoxClickedListener(new ArtistBoxClickedListener() {
			public void onArtistBoxClicked(int recordId) {
				clicked.addElement(new Integer(recordId));
			}
		});
		int right = box.xOffsetBegin + box.width;
		int bottom = box.yOffset + Settings.ARTIST_BOX_HEIGHT_PIXELS;
		// This click hits the box's top-left corner, which is inside.
		schedule.click(box.xOffsetBegin, box.yOffset);
		// The pixel left of the right edge on the bottom row is inside, so the bottom edge counts.
		schedule.click(right - 1, bottom);
		// The right edge itself is outside, and the last click, one row below the bottom, also
		// misses. That leaves two hits, the second carrying this box's record id.
		schedule.click(right, bottom);
		schedule.click(box.xOffsetBegin, bottom + 1);
		assertEquals(2, clicked.size());
		assertEquals(new Integer(box.artist.getRecordId()), clicked.elementAt(1));
	}
}
