/*
 * Backs a map screen. Its constructors publish the map's name prefix, size and tile layout into
 * static Settings fields, so constructing a provider changes the current map for all code that
 * reads Settings. Lookups answer the points-of-interest label and an optional second menu, whose
 * title and action come only through setters and whose enabled and visible flags both come from
 * hasSecondMenu. The map widget and zoom level are held for callers but never read by
 * getUserDefinedValue.
 */
package be.obravia.providers;

import be.obravia.Settings;
import be.obravia.util.Lang;
import be.obravia.widgets.MapWidget;

import org.kalmeo.kuix.core.model.DataProvider;

public class MapProvider extends DataProvider {

	public final static String PROPERTY_POI = "poi";
	public final static String PROPERTY_ZOOM = "zoom";
	public static final String SECOND_MENU_ENABLED = "enabledSecondMenu";
	public static final String SECOND_MENU_VISIBLE = "visibleSecondMenu";
	public static final String SECOND_MENU_ACTION = "secondMenuAction";
	private String secondMenuAction;
	public static final String SECOND_MENU_TITLE = "secondMenuTitle";
	private String secondMenuTitle;

	private MapWidget mapWidget;
	
	/**
	 * Starts at 2, which getZoom treats as the zoom-in state; any other value selects the zoom-out
	 * label.
	 */
	private int zoomLevel = 2;

	/**
	 * Writes only the global map settings; unlike the other constructor, it leaves mapWidget null
	 * until setMapWidget is called.
	 */
	public MapProvider(String dataName,
			int width, int height, int mapHorizontalTiles,
			int mapVerticalTiles, int tileWidth, int tileHeight) {
		
		
		Settings.MAP_CURRENT_MAP_PREFIX = dataName;
		Settings.MAP_CURRENT_WIDTH = width;
		Settings.MAP_CURRENT_HEIGHT = height;
		Settings.MAP_CURRENT_NUM_TILES_HOR = mapHorizontalTiles;
		Settings.MAP_CURRENT_NUM_TILES_VER = mapVerticalTiles;
		Settings.MAP_CURRENT_TILE_WIDTH_PIXELS = tileWidth;
		Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS = tileHeight;
	}
	
	public MapProvider(String dataName,
			int width, int height, int mapHorizontalTiles,
			int mapVerticalTiles, int tileWidth, int tileHeight, MapWidget currentMap) {
		
		
		Settings.MAP_CURRENT_MAP_PREFIX = dataName;
		Settings.MAP_CURRENT_WIDTH = width;
		Settings.MAP_CURRENT_HEIGHT = height;
		Settings.MAP_CURRENT_NUM_TILES_HOR = mapHorizontalTiles;
		Settings.MAP_CURRENT_NUM_TILES_VER = mapVerticalTiles;
		Settings.MAP_CURRENT_TILE_WIDTH_PIXELS = tileWidth;
		Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS = tileHeight;
		this.mapWidget = currentMap;
	}
	
	public MapWidget getMapWidget(){
		return mapWidget;
	}
	
	public void setMapWidget(MapWidget currentMap){
		this.mapWidget = currentMap;
	}
	
	protected Object getUserDefinedValue(String property) {

		if (PROPERTY_POI.equals(property)) {
			// The label is looked up under the key "poi", with "poi" as the second argument, and
			// upper-cased.
			return Lang.getLangValue("poi", "poi").toUpperCase();
		} else if (SECOND_MENU_ENABLED.equals(property)) {
			return hasSecondMenu();
		} else if (SECOND_MENU_VISIBLE.equals(property)) {
			return hasSecondMenu();
		} else if (SECOND_MENU_ACTION.equals(property)) {
			return secondMenuAction;
		} else if (SECOND_MENU_TITLE.equals(property)) {
			return secondMenuTitle;
		} 
		return super.getUserDefinedValue(property);
	}

	/**
	 * Returns "true" only when the title and action are both non-null and non-empty; since the
	 * constructors leave both null, it stays "false" until both setters have been given text.
	 */
	public String hasSecondMenu() {
		if (secondMenuTitle != null && secondMenuAction != null)
			if (!secondMenuTitle.equals("") && !secondMenuAction.equals(""))
				return "true";
			else
				return "false";
		else
			return "false";
	}

	private String getZoom(int zoomlevel) {
		// zoom level 2 means zoom in
		if (zoomlevel == 2)
			return Lang.getLangValue("zoomin", "Zoom in").toUpperCase();
		else
			return Lang.getLangValue("zoomout", "Zoon out").toUpperCase();
	}

	public String getSecondMenuAction() {
		return secondMenuAction;
	}

	public void setSecondMenuAction(String secondMenuAction) {
		this.secondMenuAction = secondMenuAction;
	}

	
	public String getSecondMenuTitle() {
		return secondMenuTitle;
	}

	public void setSecondMenuTitle(String secondMenuTitle) {
		this.secondMenuTitle = secondMenuTitle;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

}
