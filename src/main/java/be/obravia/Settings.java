package be.obravia;

import be.obravia.model.SettingsDataObject;
import be.obravia.util.ParseUtils;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Program-wide values.
 */
public class Settings {

	public static String lang = "en";
	/** false on BlackBerry */
	public static boolean j2me = true;
	public static String debugvar = "";

	/** the widget tags that become a ListItemSorted */
	public static Vector widgets = new Vector();
	/** the main menu's buttons */
	public static Vector menuIcons = new Vector();

	/** midnight (GMT) of the festival's first day */
	public static Date FIRST_DAY = ParseUtils.parseFromXML("2027-07-02 00:00:00");
	/** the Lang keys of the manual's pages */
	public static String[] pages = {"manualPage1", "manualPage2", "manualPage3"};

	public static SettingsDataObject settingsObject;

	public static final String COUNTER_URL = "http://festival.example/counter";

	// the current map, set by MapProvider
	public static String MAP_CURRENT_MAP_PREFIX = "/img/map/main";
	public static int MAP_CURRENT_WIDTH = 1568;
	public static int MAP_CURRENT_HEIGHT = 868;
	public static int MAP_CURRENT_NUM_TILES_HOR = 7;
	public static int MAP_CURRENT_NUM_TILES_VER = 4;
	public static int MAP_CURRENT_TILE_WIDTH_PIXELS = 256;
	public static int MAP_CURRENT_TILE_HEIGHT_PIXELS = 256;

	// the schedule
	public static final int TIMELINE_HEIGHT_PIXELS = 16;
	public static final int STAGE_LINE_HEIGHT_PIXELS = 40;
	public static final int FONT_LARGE_PIXELS = 14;
	public static final int ARTIST_BOX_HEIGHT_PIXELS = 18;
	public static final int[] STAGE_COLORS = {0xC0392B, 0x2471A3, 0x229954, 0xD68910};
	public static final int[] STAGE_COLORS_LIGHT = {0xF5B7B1, 0xA9CCE3, 0xA9DFBF, 0xFAD7A0};
	public static final int[] STAGE_TITLE_COLORS = {0x922B21, 0x1A5276, 0x196F3D, 0x9C640C};
	public static Image CURSOR_SCHEDULE_IMAGE;

	static {
		widgets.addElement("sorteditem");
		String[] icons = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
		for (int i = 0; i < icons.length; i++) {
			menuIcons.addElement(icons[i]);
		}
		try {
			CURSOR_SCHEDULE_IMAGE = Image.createImage("/img/cursor_schedule.png");
		} catch (Exception e) {
			System.out.println("No schedule cursor image");
		}
	}

	/**
	 * A BlackBerry platform string (lower case) selects the BlackBerry variants.
	 */
	public static void setVersion(String device) {
		if (device.indexOf("blackberry") != -1) {
			j2me = false;
		}
	}
}
