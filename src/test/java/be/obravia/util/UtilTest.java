/*
 * Tests the utility helpers: a stable priority sort in both directions, a whitespace-only check,
 * accent folding, id splitting, language lookups with a marker for missing keys, nearest-neighbour
 * image scaling that never enlarges, and least-recently-used eviction in the tile cache. App.start
 * runs once for the class, before any test.
 */
package be.obravia.util;

import static org.junit.Assert.*;

import be.obravia.App;
import be.obravia.comparator.DataObjectPriorityComparator;
import be.obravia.model.StandObject;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** GenFunctions, Lang, ImageService and ImageCache. */
public class UtilTest {

	@BeforeClass
	public static void startApp() throws Exception {
		App.start();
	}

	/** Stands from "a1 b0": id a with priority 1, id b with priority 0. */
	private static Vector stands(String spec) {
		// Each stand takes three characters: the id, a priority digit and a separator. So "a1 b0"
		// gives stand a with priority 1 and stand b with priority 0, and a spec of length 3n-1
		// keeps the substring and charAt calls in range.
		Vector stands = new Vector();
		for (int i = 0; i < spec.length(); i += 3) {
			StandObject stand = new StandObject();
			stand.setId(spec.substring(i, i + 1));
			stand.setOrderId(spec.charAt(i + 1) - '0');
			stands.addElement(stand);
		}
		return stands;
	}

	private static String ids(Vector stands) {
		String ids = "";
		for (int i = 0; i < stands.size(); i++)
			ids += ((StandObject) stands.elementAt(i)).getId();
		return ids;
	}

	@Test
	public void sortKeepsEqualElementsInOrderBothWays() {
		Vector v = stands("a1 b0 c1 d0");
		// The sort works in place and returns the same Vector. Ascending puts b and d (priority 0)
		// before a and c, each pair keeping its input order.
		assertSame(v, GenFunctions.sort(v, new DataObjectPriorityComparator(), true));
		assertEquals("bdac", ids(v));
		// Descending gives "acbd" rather than the reverse "cadb", so equal elements stay in input
		// order both ways.
		assertEquals("acbd", ids(GenFunctions.sort(stands("a1 b0 c1 d0"), new DataObjectPriorityComparator(), false)));
	}

	@Test
	public void validDataNormalizeAndSplitId() {
		assertFalse(GenFunctions.validData(" \t\n "));
		assertTrue(GenFunctions.validData("\ta\n"));
		assertEquals("cafe", GenFunctions.normalize("CAF\u00c9"));
		assertEquals("12", GenFunctions.splitId("12_a", "_"));
	}

	@Test
	public void langReadsCrLfLinesAndMarksAMissingKey() {
		// the bundled file's lines end in CR LF; the CR is not part of the value
		assertEquals("Credits", Lang.getLangValue("titleCredits", "x"));
		assertEquals("ER:Default", Lang.getLangValue("noSuchKey", "Default"));
	}

	@Test
	public void imageServiceScalesDownKeepingTheRatioAndNeverUp() {
		int[] rgb = new int[300 * 200];
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = 0xFF000000 | (i % 300);
		Image wide = Image.createRGBImage(rgb, 300, 200, true);
		Image small = ImageService.resizeImage(wide, 200);
		assertEquals(200, small.getWidth());
		// 200 * 200 / 300 is 133.3, which is expected as 134.
		assertEquals(134, small.getHeight());
		// nearest neighbour: column 3 of 200 is source column 3 * 300 / 200 = 4
		int[] pixel = new int[1];
		small.getRGB(pixel, 0, 1, 3, 0, 1, 1);
		assertEquals(4, pixel[0] & 0xFFFFFF);
		// A width already at the maximum returns the very same image.
		assertSame(wide, ImageService.resizeImage(wide, 300));

		Image tall = Image.createImage(200, 300);
		Image[] byHeight = {ImageService.resizeImageII(tall, 200), ImageService.resizeImageHeight(tall, 200)};
		for (int i = 0; i < byHeight.length; i++) {
			// A 200 by 300 image limited to height 200 gets width 200 * 200 / 300 = 133.3,
			// expected as 134.
			assertEquals(134, byHeight[i].getWidth());
			assertEquals(200, byHeight[i].getHeight());
		}
		assertSame(tall, ImageService.resizeImageII(tall, 300));
		assertSame(tall, ImageService.resizeImageHeight(tall, 400));
	}

	@Test
	public void imageCacheEvictsTheLeastRecentlyUsedTile() throws Exception {
		ImageCache cache = new ImageCache(2, 1);
		cache.addTileNoThread(0, 0);
		// The sleeps give each access a distinct time, so the recency order is unambiguous.
		Thread.sleep(5);
		cache.addTileNoThread(1, 0);
		Thread.sleep(5);
		// Reading tile 0 makes tile 1 the least recently used, so adding tile 2 evicts tile 1
		// rather than tile 0.
		assertNotNull(cache.getTile(0, 0));
		Thread.sleep(5);
		cache.addTileNoThread(2, 0);
		assertNull(cache.getTile(1, 0));
		assertNotNull(cache.getTile(0, 0));
		assertNotNull(cache.getTile(2, 0));
	}
}
