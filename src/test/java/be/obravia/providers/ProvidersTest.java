/*
 * Checks the values the providers hand to the layouts through getUserDefinedValue, most of them
 * "true" or "false" strings, style classes, icon paths and record ids. Most providers are built
 * directly with plain arguments; the favourite test briefly points MainFrame.db at a store of its
 * own, and the stage test reads a stand from the app's bundled data.
 */
package be.obravia.providers;

import static org.junit.Assert.*;

import be.obravia.App;
import be.obravia.MainFrame;
import be.obravia.Settings;
import be.obravia.database.Database;
import be.obravia.database.DatabaseJ2me;
import be.obravia.model.ExhibitorObject;
import be.obravia.model.LinkObject;
import be.obravia.specifikproviders.ArtistObjectProvider;
import be.obravia.util.Lang;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The providers' answers the layouts bind to. */
public class ProvidersTest {

	/**
	 * ListProviderSorted.LIST_PROPERTY is a static the running app also uses; its value is saved
	 * at the start and put back at the end.
	 */
	private static String listProperty;

	@BeforeClass
	public static void startApp() throws Exception {
		App.start();
		listProperty = ListProviderSorted.LIST_PROPERTY;
	}

	@AfterClass
	public static void restore() {
		ListProviderSorted.LIST_PROPERTY = listProperty;
	}

	private static ListProviderSorted list(String secondMenuTitle, String secondMenuAction) {
		// A list whose arguments are all fixed except the second menu's title and action.
		return new ListProviderSorted("items", "t", false, null, "c", "cc", "tc", "b", secondMenuTitle, secondMenuAction);
	}

	@Test
	public void listSecondMenuNeedsATitleAndAnAction() {
		assertEquals("true", list("Sort", "sort").getUserDefinedValue(ListProviderSorted.SECOND_MENU_VISIBLE));
		// An empty title counts as missing, so the second menu is disabled.
		assertEquals("false", list("", "sort").getUserDefinedValue(ListProviderSorted.SECOND_MENU_ENABLED));
		// A null title hides the second menu.
		assertEquals("false", list(null, "sort").getUserDefinedValue(ListProviderSorted.SECOND_MENU_VISIBLE));
	}

	@Test
	public void listArrowsShowWithAnyActionAndFallBackToArrowClasses() {
		ListProviderSorted list = list(null, null);
		String[] flags = {ListProviderSorted.LEFT_VISIBLE, ListProviderSorted.LEFT_ENABLED, ListProviderSorted.RIGHT_VISIBLE,
				ListProviderSorted.RIGHT_ENABLED};
		// With no actions both arrows are hidden and disabled.
		for (int i = 0; i < flags.length; i++)
			assertEquals("false", list.getUserDefinedValue(flags[i]));
		assertEquals("leftArrow", list.getUserDefinedValue(ListProviderSorted.LEFT_CLASS));
		assertEquals("rightArrow", list.getUserDefinedValue(ListProviderSorted.RIGHT_CLASS));
		// Even an empty action makes an arrow visible and enabled.
		list.setLeftAction("");
		list.setRightAction("stage(2,specifikStand)");
		list.setLeftClass("l");
		list.setRightClass("r");
		for (int i = 0; i < flags.length; i++)
			assertEquals("true", list.getUserDefinedValue(flags[i]));
		assertEquals("l", list.getUserDefinedValue(ListProviderSorted.LEFT_CLASS));
		assertEquals("r", list.getUserDefinedValue(ListProviderSorted.RIGHT_CLASS));
	}

	@Test
	public void menuItemIconAndRecordId() {
		// Built with an icon and record id 7, which the item gives back as the string "7".
		MenuItemProvider icon = new MenuItemProvider("a", "c", "Bar", 7, "poiicons/bar.png", true);
		assertEquals("true", icon.getUserDefinedValue(MenuItemProvider.ICON_VISIBLE));
		assertEquals("poiicons/bar.png", icon.getUserDefinedValue(MenuItemProvider.ICON));
		assertEquals("7", icon.getUserDefinedValue(MenuItemProvider.ID_PROPERTY));
		MenuItemProvider plain = new MenuItemProvider("a", "c", "News");
		assertEquals("false", plain.getUserDefinedValue(MenuItemProvider.ICON_VISIBLE));
		// Without an icon the blank icon is given, hidden.
		assertEquals("poiicons/blank.png", plain.getUserDefinedValue(MenuItemProvider.ICON));
		// record id 0 is no record
		assertNull(plain.getUserDefinedValue(MenuItemProvider.ID_PROPERTY));
	}

	@Test
	public void menuItemFavouriteFromTheLinkTable() throws Exception {
		// MainFrame.db briefly points at a store of this test's own
		Database app = MainFrame.db;
		// Its own single link table, m_fav, so the app's favourites are not touched.
		DatabaseJ2me own = new DatabaseJ2me() {{
			tables.clear();
			tables.put("m_fav", "m_fav");
		}};
		own.init();
		// MenuItemProvider reads the links through MainFrame.db, which is put back in finally.
		MainFrame.db = own;
		try {
			LinkObject link = new LinkObject();
			link.setRecordIdFirst(7);
			own.addDataObject(link, "m_fav");
			MenuItemProvider favourite = new MenuItemProvider("a", "c", "Amber", 7);
			MenuItemProvider other = new MenuItemProvider("a", "c", "Bluebird", 8);
			// Before initFavorite the heart is hidden.
			assertEquals("false", other.getUserDefinedValue(MenuItemProvider.FAVORITE_VISIBLE_PROPERTY));
			favourite.initFavorite("m_fav");
			other.initFavorite("m_fav");
			// After initFavorite the heart shows for linked and unlinked records alike; only the
			// picture differs.
			assertEquals("true", other.getUserDefinedValue(MenuItemProvider.FAVORITE_VISIBLE_PROPERTY));
			// Record 7 has a link in m_fav, record 8 has none.
			assertEquals("favorite_on.png", favourite.getUserDefinedValue(MenuItemProvider.FAVORITE_PROPERTY));
			assertEquals("favorite_off.png", other.getUserDefinedValue(MenuItemProvider.FAVORITE_PROPERTY));
		} finally {
			MainFrame.db = app;
			own.destroy();
			own.delete();
		}
	}

	@Test
	public void artistStageByTheStandIdAndEmptyWhenTheStandIsGone() {
		ExhibitorObject artist = new ExhibitorObject();
		// feeds may number artists and stands alike
		artist.setId("s1");
		artist.setStandId("s2");
		DetailObjectProvider provider = new ArtistObjectProvider(artist, "", "", "", "", "", "", "");
		// Found by the stand id s2, Club Tent, not by the artist's own id s1.
		assertEquals("Club Tent", provider.getUserDefinedValue(ArtistObjectProvider.STAGE_PROPERTY));
		// a stand record that a sync removed
		artist.setStandRecordId(9999);
		// Once the stand record id points at no record, the stage is empty.
		assertEquals("", provider.getUserDefinedValue(ArtistObjectProvider.STAGE_PROPERTY));
	}

	@Test
	public void popupMenuVisibleNeedsAllFourMenuValues() {
		// Empty strings count as given, so the menus show.
		assertEquals("true", new PopupBoxProvider("t", "b", "", "", "", "").getUserDefinedValue(PopupBoxProvider.MENU_VISIBLE));
		// any one of them missing hides the menus
		for (int i = 0; i < 4; i++) {
			String[] menu = {"", "", "", ""};
			menu[i] = null;
			PopupBoxProvider popup = new PopupBoxProvider("t", "b", menu[0], menu[1], menu[2], menu[3]);
			assertEquals("false", popup.getUserDefinedValue(PopupBoxProvider.MENU_VISIBLE));
		}
	}

	@Test
	public void manualNextPageUntilTheLast() {
		ManualProvider second = new ManualProvider(2, "t", "i", "c", "tc");
		// Page numbers start at 1 and Settings.pages at 0, so page 2 shows pages[1].
		assertEquals(Lang.getLangValue(Settings.pages[1], ""), second.getUserDefinedValue("manualPage"));
		assertEquals("true", second.getUserDefinedValue("nextPageVisible"));
		// The next page is the current page plus one.
		assertEquals("3", second.getUserDefinedValue("nextPageNumber"));
		ManualProvider last = new ManualProvider(Settings.pages.length, "t", "i", "c", "tc");
		// The last page has no next page.
		assertEquals("false", last.getUserDefinedValue("nextPageVisible"));
	}
}
