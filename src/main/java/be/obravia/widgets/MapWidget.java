/*
 * Shows a scrollable, tiled map with a crosshair cursor at two zoom levels and, in red text, the
 * name of the stand or poi area under the cursor. The view origin topLeftX/topLeftY is in view
 * pixels (full-size map pixels divided by fracZoomLevel), the cursor is in widget pixels, and
 * overlay polygons are in full-size pixels, so each lookup converts between them. onFocus must run
 * before painting: it allocates the off-screen image and the two tile caches that paintMap,
 * doubleClick and destroy use. Keys and pointer drags move the cursor or the view. Clicks are held
 * back for 750 ms to detect a double click, which toggles the zoom, while a single click sends a
 * message to MainFrame to open a stand or poi.
 */
package be.obravia.widgets;

import be.obravia.MainFrame;
import be.obravia.Settings;
import be.obravia.database.DatabaseException;
import be.obravia.model.PoiObject;
import be.obravia.model.StandObject;
import be.obravia.util.GenFunctions;
import be.obravia.util.ImageCache;
import be.obravia.util.Polygon;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.FocusableWidget;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.MathFP;

public class MapWidget extends FocusableWidget implements TileCachedListener {
	
	/**
	 * Passed to the superclass constructor as this widget's tag.
	 */
	public static final String TAG = "Map";
	/**
	 * Full-size map extent, copied from Settings in setAttribute; divided by fracZoomLevel it
	 * gives the scrollable view extent.
	 */
	private int mapWidth;
	private int mapHeight;
	private int topLeftX;
	private int topLeftY;
	/**
	 * Cursor position in widget pixels, kept between 0 and the widget size by the move methods.
	 */
	private int cursorX;
	private int cursorY;
	private boolean touch;
	private int lastDraggedX = 0;
	private int lastDraggedY = 0;
	/**
	 * Drag distance not yet applied to the view; drag applies it and resets it to zero.
	 */
	private int totalDraggedX = 0;
	private int totalDraggedY = 0;
	private Vector poiOverlays;
	private Vector standOverlays;
	/**
	 * Holds {x, y, time in ms} of the first click while a double click is awaited.
	 */
	private long[] previousClick;
	 /**
	  * True from a first click until its timeout task runs or a second click arrives; read and
	  * written under the widget's lock.
	  */
	 boolean waitingForDoubleClick;
	 private TimerTask doubleClickTimeoutTask;
	 private Timer doubleClickTimer;
	/**
	 * Off-screen buffer that paintMap composes tiles into; created in onFocus at widget size.
	 */
	private Image display;
	private ImageCache imageCache;
	private ImageCache smallImageCache;
	/**
	 * Divisor from full-size map pixels to view pixels; doubleClick toggles it between 1 and 2,
	 * and centerOn can set any value.
	 */
	private int fracZoomLevel = 2;
	private OnFocusListener onFocusListener;

	private Graphics mainGraphics;

	public MapWidget() {
		super(TAG);
		// True only when the canvas reports both pointer and pointer-motion events.
		touch = Kuix.getCanvas().hasPointerEvents() && Kuix.getCanvas().hasPointerMotionEvents();
		initOverlays();
		Kuix.getCanvas().flushGraphics();
	}
	
	public int getFracZoomLevel(){
		return fracZoomLevel;
	}
	public void setFracZoomLevel(int fracZoomLevel){
		this.fracZoomLevel = fracZoomLevel;
	}
	
	/**
	 * Each overlay is an Object[] of record id and Polygon, and for a poi its name third. Records
	 * without coordinates, or whose coordinates Polygon rejects, are left out, so lookups there
	 * return -1. A database error leaves that list empty.
	 */
	public void initOverlays() {
		long time = System.currentTimeMillis();
		Vector poisTemp;
		poiOverlays = new Vector();

		try {
			poisTemp = MainFrame.db.getAllDataObjects("pois");
		} catch (DatabaseException e) {
			GenFunctions.debug("error");
			e.printStackTrace();
			poisTemp = new Vector();
		}

		for (int i = 0; i < poisTemp.size(); i++) {
			Object[] temp = new Object[3];
			PoiObject tempPoi = (PoiObject) poisTemp.elementAt(i);
			int recordId = tempPoi.getRecordId();
			temp[0] = new Integer(recordId);
			temp[2] = tempPoi.getName();
			if (tempPoi.hasCoordinates()){
				System.out.println("-|"+tempPoi.getName() + " "+ tempPoi.getxCoords().length + "-" + tempPoi.getyCoords().length);
			try {
				temp[1] = new Polygon(tempPoi.getxCoords(), tempPoi.getyCoords());
				poiOverlays.addElement(temp);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (ArithmeticException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			
		}
		standOverlays = new Vector();
		try {
			Vector standOverlaysTemp = MainFrame.db.getAllDataObjects("stands");
			for (int i = 0; i < standOverlaysTemp.size(); i++) {
				Object[] temp = new Object[2];
				StandObject obj = (StandObject) standOverlaysTemp.elementAt(i);
				int recordId = obj.getRecordId();
				temp[0] = new Integer(recordId);
				try {
					
					if (obj.isHasCoordinates()){
					temp[1] = new Polygon(obj.getxCoords(), obj.getyCoords());
					standOverlays.addElement(temp);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					System.out.println("invalid coordinates 1 " +obj.getId() );
				} catch(ArithmeticException eA ){
					System.out.println("invalid coordinates 2 " +obj.getId() );
				}
			}
			GenFunctions.debug((System.currentTimeMillis() - time) / 1000 + " s");

		} catch (DatabaseException e) {
			e.printStackTrace();
		}

	}

	protected void onAdded(Widget parent) {
		super.onAdded(parent);
		invalidate();
	}

	protected void onFocus(Widget focusedWidget) {
		System.out.println("onFocus in MapWidget");
		cursorX = getWidth()/2;
		cursorY = getHeight()/2;
		display = Image.createImage(getWidth(), getHeight());
		// Enough full-size tiles for the screen plus two per axis, to cover partly visible tiles
		// at both edges; a 240x320 widget with 100-pixel tiles gives (2+2)*(3+2) = 20.
		int imageCacheSize = (getWidth()/Settings.MAP_CURRENT_TILE_WIDTH_PIXELS + 2) * (getHeight()/Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS + 2);
		imageCache = new ImageCache(imageCacheSize, 1);
		imageCache.setTileCachedListener(this);
		
		// At zoom 2 each tile covers half as many screen pixels, so twice as many tiles fit per
		// axis; the same 240x320 widget gives (4+2)*(6+2) = 48.
		imageCacheSize = (getWidth()*2/Settings.MAP_CURRENT_TILE_WIDTH_PIXELS + 2) * (getHeight()*2/Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS + 2);
		smallImageCache = new ImageCache(imageCacheSize, fracZoomLevel);
		smallImageCache.setTileCachedListener(this);
		// Starts on full-size point (250, 230) at zoom 2, which is view point (125, 115).
		centerOn(250,230,2);
		if (onFocusListener != null) {
			onFocusListener.focused();
		}
	}

	// OnRemoved wordt enkel bij het verwijderen van een Widget
	protected void onRemoved(Widget parent) {
		super.onRemoved(parent);
	}


	public boolean setAttribute(String name, String value) {
		// Every attribute set refreshes the map size from Settings, so these fields hold current
		// values once the layout has set any attribute.
		mapHeight = Settings.MAP_CURRENT_HEIGHT;
		mapWidth = Settings.MAP_CURRENT_WIDTH;
		return super.setAttribute(name, value);
	}

	public void paint(Graphics g) {

		mainGraphics = g;
		long time = System.currentTimeMillis();

		// clear
		g.setColor(0xC4D9EA);
		// Clears with the map's full-size extent, which covers the widget whenever the map is at
		// least as large.
		g.fillRect(0, 0, mapWidth, mapHeight);

		// draw the map tiles
		paintMap(g);

		paintCursor(g);

		touch = false;

		if (touch==false) {
			System.out.println("PaintInfoBox in general paint method");
			paintInfoBox(g);
		}
	}
	
	private void paintCursor(Graphics g){
		
		g.setColor(0xFF0000);
		try {
			g.drawImage(Image.createImage("/img/crosshair.png"), cursorX, cursorY, Graphics.HCENTER | Graphics.VCENTER);
		} catch (IOException e) {
			g.drawChar('X', cursorX, cursorY, 0);
			e.printStackTrace();
		}
	}
	
	private boolean paintPoi = false; 
	private Vector poiCoordinates;
	
	private void paintOverlays(Graphics g) {
		if (paintPoi) {
			System.out.println("pois painten");
			for (int i =0; i < poiCoordinates.size();i++ ){
				int[] array = (int[])poiCoordinates.elementAt(i);
			try {
				
				System.out.println("paint: "+array[0]+"   "+array[1]);
				g.drawImage(Image.createImage("/img/map_arrow.png"), array[0], array[1], 0);
			} catch (IOException e) {
				g.drawChar('X', array[0], array[1], 0);
				e.printStackTrace();
			}
			}
	}
	}
	
	/**
	 * Returns the record id of the first poi polygon in list order containing the point, or -1.
	 * For example, cursor x 120 with topLeftX 200 at zoom 2 becomes full-size x (120 + 200) * 2 =
	 * 640.
	 */
	private int getPoiId(int pX, int pY) {
		
		// cov pixel coordinates into absolute pixel coordinates
		pX = (pX+topLeftX)*fracZoomLevel;
		pY = (pY+topLeftY)*fracZoomLevel;
		
		for (int i = 0; i < poiOverlays.size(); i++){
			if (((Polygon)((Object[]) poiOverlays.elementAt(i))[1]).contains(pX, pY)){
				System.out.println("Poi Found");
				return ((Integer)((Object[]) poiOverlays.elementAt(i))[0]).intValue();
				}
		}
		System.out.println("Poi not Found");
		return -1;
	}
	
	/**
	 * Same conversion and first-match rule as getPoiId, over the stand polygons.
	 */
	private int getStandId(int pX, int pY) {

		// cov pixel coordinates into absolute pixel coordinates
		pX = (pX+topLeftX)*fracZoomLevel;
		pY = (pY+topLeftY)*fracZoomLevel;
		
		for (int i = 0; i < standOverlays.size(); i++){
			if (((Polygon)((Object[]) standOverlays.elementAt(i))[1]).contains(pX, pY)){
				return ((Integer)((Object[]) standOverlays.elementAt(i))[0]).intValue();
				}
		}
		return -1;
	}

	private void paintMap(Graphics g) {

		// top left tile:
		int firstTileHor = topLeftX/(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel);
		int firstTileVer = topLeftY/(Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel);

		// number of full tiles on screen:
		int numTilesHor = (getWidth()/(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel));
		int numTilesVer = (getHeight()/(Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel));

		// bottom right tile
		int lastTileHor = firstTileHor + numTilesHor; 
		int lastTileVer = firstTileVer + numTilesVer;

		// number of pixels that are cut off:
		int firstTileXOffset = topLeftX%(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel);
		int firstTileYOffset = topLeftY%(Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel);

		// Adds one more column when the partly cut first tile plus the full tiles still leave a
		// gap at the right. Example: 100-pixel tiles at zoom 2 are 50 wide; topLeftX 120 gives
		// first tile 2 and offset 20, a 240-wide widget fits 4 tiles, and 50 - 20 + 200 = 230 <
		// 240, so tiles 2 to 7 are drawn at x = -20, 30, 80, 130, 180, 230.
		if (((Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel) - firstTileXOffset + numTilesHor*(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel)) < getWidth()) {
			lastTileHor++;
		}
		if (((Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel) - firstTileYOffset + numTilesVer * (Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel)) < getHeight()) {
			lastTileVer++;
		}

		for (int i = firstTileHor; i <= lastTileHor; i++) {
			for (int j = firstTileVer; j <= lastTileVer; j++) {

				// de locatie die op de geheugen map moet getekend worden:
				int currentTileXDest = (i - firstTileHor) * (Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel) - firstTileXOffset;
				int currentTileYDest = (j - firstTileVer) * (Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel) - firstTileYOffset;
				Image tile = null;
				// Zoom 1 reads the full-size cache; any other level reads the small cache, which
				// onFocus built with the zoom level current at that time.
				if (fracZoomLevel == 1) {
					tile = imageCache.getTile(i, j);
				} else {
					tile = smallImageCache.getTile(i, j);
				}
				// A missing tile is requested from its cache, and onTileCached later invalidates
				// so a following paint draws it; meanwhile a filled placeholder of the scaled tile
				// size keeps the slot from showing stale pixels.
				if (tile == null) {
					if (fracZoomLevel == 1) {
						imageCache.addTile(i, j);
					} else {
						smallImageCache.addTile(i, j);
					}
					// tekening opvullen met zwarte vlakken
					tile = Image.createImage(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel
							, Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel
					);
					tile.getGraphics().fillRect(0, 0,
							tile.getWidth(),
							tile.getHeight());
				}
				// Clips a tile larger than its slot so it does not overlap the next one.
				int drawWidth = Math.min(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS/fracZoomLevel
						, tile.getWidth());
				int drawHeight = Math.min(Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS/fracZoomLevel
						, tile.getHeight());

				display.getGraphics().drawRegion(tile, 0, 0,
						drawWidth, drawHeight, 0, currentTileXDest,
						currentTileYDest, 0);

			}
		}//for
		// Tiles go into the buffer first and the whole buffer is drawn once, so the screen
		// receives a complete frame.
		g.drawImage(display, 0, 0, 0);

	}// methode

	/**
	 * Stands are checked before pois, so a stand wins when both contain the cursor. Any exception
	 * while loading the record leaves the title null, which lets the poi lookup run.
	 */
	private void paintInfoBox(Graphics g) {

		String popupTitle = null;

		int overlayId = getStandId(cursorX, cursorY);
		if (overlayId != -1){
			try {
				StandObject resultObject = (StandObject) MainFrame.db.getDataObject(overlayId, "stands");
				popupTitle = resultObject.getTitle();
				lines = 1;
				maxFontLenght = 0;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (popupTitle == null) {
			
			int poiOverlayId = getPoiId(cursorX,cursorY);
			if (poiOverlayId != -1){
				try {
					PoiObject resultObject = (PoiObject) MainFrame.db
							.getDataObject(poiOverlayId, "pois");
					popupTitle = resultObject.getName();
					lines = 1;
					maxFontLenght = 0;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (popupTitle != null) {

			final int offset = 4;
			// With maxFontLenght reset to 0 the box is 2 * offset = 8 wide; at cursorX = width - 2
			// the start width + 2 overflows, so it moves to width - 9.
			int popupWidth = (maxFontLenght) + 2 * offset;
			int popupXpos = cursorX + offset;
			if (popupXpos + popupWidth > getWidth()) {
				popupXpos = getWidth() - popupWidth - 1;
			}
			if (popupXpos < 0) {
				popupXpos = 0;
			}
			g.setFont(font);
			g.setColor(0xB2100D);
			
			// The text baseline offset is multiplied by lines, which both branches set to 1.
			g.drawString(popupTitle, popupXpos + offset,
					(cursorY + (offset * 2)) * lines, 0);
		}// if

	}

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 8);
	private int lines;
	private int maxFontLenght = 0;

	/**
	 * Returns true to consume arrow and fire keys, false otherwise so other widgets can handle
	 * them.
	 */
	public boolean processKeyEvent(byte type, int kuixKeyCode) {
		
		// key released
		if (type == 11) {
			return false;
		}
		
		switch (kuixKeyCode) {
		case 1: // up
			moveUp();
			return true;
		case 2: // down
			moveDown();
			return true;
		case 4: // left
			moveLeft();
			return true;
		case 8: // right
			moveRight();
			return true;
		case 16: // fire
			// Fire clicks at the cursor only when the touch flag is false.
			if (this.touch == false) {
				click();
			}
			return true;
		default:
			return false;
		}

	}
	
	private void click() {
		click(cursorX,cursorY);
	}
	
		/**
		 * The first click starts a 750 ms timer that reports a single click; a second click before
		 * then cancels the timer and is reported as a double click if close enough in place and
		 * time, otherwise as a single click. The flag is read and cleared under the widget's lock,
		 * so only one of the two reports runs.
		 */
		private synchronized void click(final int x, final int y) {
		
		if (waitingForDoubleClick) {

			// Stored in the same {x, y, time} form as previousClick, for isDoubleClick.
			long[] newClick = new long[] { x, y, System.currentTimeMillis() };

			if (isDoubleClick(newClick, previousClick)) {
				
				doubleClick(x, y);
				doubleClickTimeoutTask.cancel();
				waitingForDoubleClick = false;
			} else {
				singleClick(x,y);
				doubleClickTimeoutTask.cancel();
				waitingForDoubleClick = false;
			}
			// Stops the timer thread that the first click started, since its task is cancelled.
			doubleClickTimer.cancel();
		} else {

			// First click; wait for a possible second click
			waitingForDoubleClick = true;
			previousClick = new long[] { x, y, System.currentTimeMillis() };
			final Timer t = doubleClickTimer = new Timer();
			doubleClickTimeoutTask = new TimerTask() {
				public void run() {
					// Each timer carries one task, so it is cancelled as soon as that task runs.
					t.cancel();
					synchronized (MapWidget.this) {
						// A second click may have been handled after the timer fired but before
						// this lock was taken; the flag makes only one of the two report.
						if (!waitingForDoubleClick) {
							return;
						}
						waitingForDoubleClick = false;
					}
					
					// Runs outside the lock, on the timer thread.
					singleClick(x, y);
				}
			};
			// A new Timer is made for every first click and ends with its task, or with the second
			// click; the task runs on the timer thread, not the UI thread.
			t.schedule(doubleClickTimeoutTask, 750L);
		}
	}
		
	/**
	 * Both lookups use the cursor position. A stand and a poi under it each send a message, with
	 * the record id as a string and "map" as the origin.
	 */
	final void singleClick(int x,int y){
		System.out.println("single click");
		
		int overlayId = getStandId(cursorX, cursorY);
		if (overlayId != -1){
			// go to stand
			MainFrame.instance.onMessage("stage", new Object[] {String.valueOf(overlayId),"map"});

		}
		
		int poiOverlayId = getPoiId(cursorX,cursorY);
		if (poiOverlayId != -1){
			
			try {
				PoiObject resultObject = (PoiObject) MainFrame.db
						.getDataObject(poiOverlayId, "pois");
				
				// A poi with view type 0 or an empty body sends no message.
				if (resultObject.getViewType() == 0 || resultObject.getBody().equals("")){
					System.out.println("No poi available");
					return;
				}
				
				// go to poi
				MainFrame.instance.onMessage("showPoi", new Object[] {String.valueOf(poiOverlayId),"map"});
					
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Toggles between zoom 1 and 2, keeping the map point under (x, y) at the same screen
	 * position. Zoom out: topLeftX 400, x 100 gives full-size 500, view 250, new origin 500 / 2 -
	 * 100 = 150. Zoom in reverses it: (150 + 100) * 2 - 100 = 400.
	 */
	public void doubleClick(int x, int y) {
		System.out.println("double click for x " +x + " y:" + y);
		if (fracZoomLevel == 1){
			System.out.println("zoom out");
			fracZoomLevel = 2;
			topLeftX = (topLeftX + x)/2 - x;
			topLeftY = (topLeftY + y)/2 - y;

			// Clamps to the half-size view extent: not left of 0, not past mapWidth/2 minus the
			// widget width.
			topLeftX = Math.max(topLeftX, 0);
			topLeftX = Math.min(topLeftX, mapWidth/2 - getWidth());
			topLeftY = Math.max(topLeftY, 0);
			topLeftY = Math.min(topLeftY, mapHeight/2 - getHeight());

			// Releases the cache of the level being left; paintMap now reads only the other one.
			imageCache.destroy();
		} else {
			System.out.println("zoom in");
			fracZoomLevel = 1;
			
			topLeftX = (topLeftX + x)*2 - x;
			topLeftY = (topLeftY + y)*2 - y;

			topLeftX = Math.max(topLeftX, 0);
			topLeftX = Math.min(topLeftX, mapWidth - getWidth());
			topLeftY = Math.max(topLeftY, 0);
			topLeftY = Math.min(topLeftY, mapHeight - getHeight());

			// Zoom 1 reads only the full-size cache, so the small cache is released.
			smallImageCache.destroy();
		}
		invalidate();
	}

	/**
	 * True only when both clicks exist and lie within 10 pixels on each axis and 750 ms of each
	 * other; a null click, as before any first click, gives false.
	 */
	private boolean isDoubleClick(long[] below, long[] above) {
		if (below == null || above == null) {
			return false;
		}

		int xB = (int) below[0];
		int yB = (int) below[1];
		long tB = below[2];

		int xA = (int) above[0];
		int yA = (int) above[1];
		long tA = above[2];

		int threshold = 10;
		long timeThreshold = 750L;
		if ((Math.abs(xB - xA) <= threshold)
				&& (Math.abs(yB - yA) <= threshold)
				&& (Math.abs((tB - tA)) <= timeThreshold)) {

			return true;
		}

		return false;
	}

	/**
	 * Moves in steps of 20: an off-centre cursor first returns to the centre, then the view
	 * scrolls; once the view is at the top, the cursor itself moves up, stopping at 0. Example
	 * with height 320: cursorY 170 goes to 160, then topLeftY 30 goes to 10, then to 0.
	 */
	private void moveUp() {
		if (cursorY > getHeight()/2) {
			if (cursorY - 20 < getHeight()/2) {
				cursorY = getHeight()/2;
			} else {
				cursorY -= 20;
			}

		} else {
			if (topLeftY <= 0) {
				if (cursorY < 20) {
					cursorY = 0;
				} else {
					cursorY -= 20;
				}

			} else {
				if (topLeftY < 20) {
					topLeftY = 0;
				} else {
					topLeftY -= 20;
				}
			}
		}
		invalidateAppearance();
	}

	private void moveDown() {
		if (cursorY < getHeight()/2) {
			if (cursorY + 20 > getHeight()/2) {
				cursorY = getHeight()/2;
			} else {
				cursorY += 20;
			}
		} else {
			// The view's bottom limit is the scaled map height minus the widget height; at that
			// limit the cursor moves instead, stopping at the widget height.
			if (topLeftY >= (mapHeight/fracZoomLevel)
					- getHeight()) {
				if (cursorY + 20 > getHeight()) {
					cursorY = getHeight();
				} else {
					cursorY += 20;
				}
			} else {
				if (topLeftY + 20 + getHeight() >= mapHeight/fracZoomLevel) {
					topLeftY = (mapHeight/fracZoomLevel) - getHeight();
				} else {
					topLeftY += 20;
				}
			}

		}
		invalidateAppearance();

	}

	/**
	 * Same scheme as moveUp on the horizontal axis.
	 */
	private void moveLeft() {
		if (cursorX > getWidth()/2) {
			if (cursorX - 20 < (getWidth()/2)) {
				cursorX = getWidth()/2;
			} else {
				cursorX -= 20;
			}

		} else {
			if (topLeftX <= 0) {
				if (cursorX < 20) {
					cursorX = 0;
				} else {
					cursorX -= 20;
				}
			} else {
				if (topLeftX < 20) {
					topLeftX = 0;
				} else {
					topLeftX -= 20;
				}
			}
		}
		invalidateAppearance();
	}

	private void moveRight() {
		if (cursorX < getWidth()/2) {
			if (cursorX + 20 > getWidth()/2) {
				cursorX = getWidth()/2;
			} else {
				cursorX += 20;
			}
		} else {
			// The right limit is the scaled map width minus the widget width, and scrolling stops
			// there before the cursor takes over.
			if (topLeftX + getWidth() >= mapWidth/fracZoomLevel) {
				if (cursorX + 20 > getWidth()) {
					cursorX = getWidth();
				} else {
					
					cursorX += 20;
				}

			} else {

				if (topLeftX + 20 + getWidth() >= mapWidth/fracZoomLevel) {
					topLeftX = mapWidth/fracZoomLevel - getWidth();
				} else {
					topLeftX += 20;
				}

			}
		}
		invalidateAppearance();
	}

	/**
	 * Type 20 records the starting position, 21 clicks at the pointer, 22 drags from the last
	 * recorded position, and 23 discards any unapplied drag; other types return false so the event
	 * is not consumed.
	 */
	public boolean processPointerEvent(byte type, int x, int y) {

		switch (type) {
		case 20:
			// dragged position
			lastDraggedX = x;
			lastDraggedY = y;
			return true;
		case 21:
			click(x,y);
			return true;
		case 22:
			drag(x, y);
			return true;
		case 23:
			totalDraggedX = 0;
			totalDraggedY = 0;
			return true;
		default:
			return false;
		}
	}

	private void drag(int x, int y) {
		// altijd updaten totaal van delta
		totalDraggedX = totalDraggedX + (lastDraggedX - x);
		totalDraggedY = totalDraggedY + (lastDraggedY - y);
		// draggedposition reset
		lastDraggedX = x;
		lastDraggedY = y;
		// Any non-zero movement is applied at once, each axis clamped between 0 and the scaled map
		// size minus the widget size; a map narrower than the widget pins the origin at 0.
		if ((Math.abs(totalDraggedX) >= 1 || Math.abs(totalDraggedY) >= 1)) {

			if (topLeftX + totalDraggedX < 0) {
				topLeftX = 0;
			} else {
				if (topLeftX + totalDraggedX + getWidth() >= mapWidth/fracZoomLevel) {
					if ((mapWidth/fracZoomLevel) > getWidth()) {
						topLeftX = (mapWidth/fracZoomLevel) - getWidth();
					} else {
						topLeftX = 0;
					}
				} else {
					topLeftX = topLeftX + (totalDraggedX);
				}
			}
			if (topLeftY + totalDraggedY < 0) {
				topLeftY = 0;
			} else {
				if (topLeftY + totalDraggedY + getHeight() >= mapHeight/fracZoomLevel ) {
					if ((mapHeight/fracZoomLevel) > getHeight()) {
						topLeftY = (mapHeight/fracZoomLevel) - getHeight();
					} else {
						topLeftY = 0;
					}
				} else {
					topLeftY = topLeftY + (totalDraggedY);
				}
			}
			totalDraggedX = 0;
			totalDraggedY = 0;
		}
	}

	/**
	 * Called when a tile has been cached; repaints the map.
	 */
	public void onTileCached() {
		invalidate();
	}

	/**
	 * Scales an image down to newWidth, keeping its aspect ratio, and returns the same image when
	 * it is already that narrow or narrower. The height is computed in MathFP fixed point and
	 * rounded up: 200x150 to width 100 gives factor 2 and height 75.
	 */
	public static Image resizeImage(Image image, int newWidth) {
		int oldWidth = image.getWidth();
		if (newWidth >= oldWidth) {
			return image;
		}

		int oldHeight = image.getHeight();

		int fpOldWidth = MathFP.toFP(oldWidth);
		int fpOldHeight = MathFP.toFP(oldHeight);

		int fpNewWidth = MathFP.toFP(newWidth);

		int factor = MathFP.div(fpOldWidth, fpNewWidth);
		int newHeightFP = MathFP.ceil(MathFP.div(fpOldHeight, factor));
		int newHeight = MathFP.toInt(newHeightFP);

		int[] in = new int[image.getWidth() * image.getHeight()];
		image.getRGB(in, 0, image.getWidth(), 0, 0, image.getWidth(), image
				.getHeight());
		int[] out = resizeArray(in, image.getWidth(), image.getHeight(),
				newWidth, newHeight);
		// Created with alpha processing on, so transparent pixels stay transparent.
		return Image.createRGBImage(out, newWidth, newHeight, true);
	}

	/**
	 * Nearest-neighbour resampling: each target pixel copies source pixel (xx * x / x2, yy * y /
	 * y2), so target column 1 of a 200-to-100 scale reads source column 2.
	 */
	private static int[] resizeArray(int[] in, int x, int y, int x2, int y2) {

		int[] out = new int[x2 * y2];
		for (int yy = 0; yy < y2; yy++)
			for (int xx = 0; xx < x2; xx++) {
				int dx = xx * x / x2;
				int dy = yy * y / y2;
				out[(x2 * yy) + xx] = in[(x * dy) + dx];
			}
		return out;
	}

	public void centerOnPartner(int partnerRecordId) {
		System.out.println("centerOntPartner");
	}

	/**
	 * Throws NumberFormatException for a non-numeric id. Each stand with a matching id centres the
	 * view on its polygon centre at zoom 1.
	 */
	public void centerOnStand(String standRecordId) {
		long time = System.currentTimeMillis();
		
		int id = Integer.parseInt(standRecordId);
		System.out.println("op te zoeken id " + standRecordId);
		for (int i = 0; i < standOverlays.size(); i++) {
			if (((Integer)((Object[]) standOverlays.elementAt(i))[0]).intValue() == id){
				GenFunctions.debug((System.currentTimeMillis()-time) + " ms.(overlays overlopen)");
				System.out.println("found x: " + ((Polygon)((Object[]) standOverlays.elementAt(i))[1]).cx);
				System.out.println("found y: " + ((Polygon)((Object[]) standOverlays.elementAt(i))[1]).cy);
				centerOn(((Polygon)((Object[]) standOverlays.elementAt(i))[1]).cx, ((Polygon)((Object[]) standOverlays.elementAt(i))[1]).cy, 1);
			}
		}
		
		}
	
	/**
	 * Draws on the Graphics saved by the latest paint, so it needs a paint to have run first.
	 */
	public void drawCircle(int x, int y){
		System.out.println("Drawing for "+ x+"  "+y);
		try {
			mainGraphics.drawImage(Image.createImage("/img/map_arrow.png"), x,y, 0);
		} catch (IOException e) {
			mainGraphics.drawChar('X', x,y, 0);
			e.printStackTrace();
		}
		
		Kuix.getCanvas().repaint();
	}





	/**
	 * Collects the centres of all poi polygons whose upper-cased name equals poiname, for
	 * paintOverlays; poiname is compared as given, so only an upper-case argument can match.
	 */
	public void showPois(String poiname) {
		paintPoi = true;
		poiCoordinates = new Vector();
		for (int i = 0; i < poiOverlays.size(); i++) {
			if (((String)((Object[]) poiOverlays.elementAt(i))[2]).toUpperCase().equals(poiname)){
				Polygon area = (Polygon)((Object[]) poiOverlays.elementAt(i))[1];
				poiCoordinates.addElement(new int[] {area.cx, area.cy});
			}
		}
		
		Kuix.getCanvas().repaint();
	}

	
	
	/**
	 * Centres the view and the cursor on a full-size point, taken to the zoom level's view
	 * coordinates; when clamped at an edge, the cursor is moved onto the point instead of the centre.
	 */
	public void centerOn(int pixelX, int pixelY, int zoomLevel){
		this.fracZoomLevel = zoomLevel;
		// Converts the full-size point to view pixels; with zoom 2, x 250 becomes 125 and a
		// 240-wide widget gets origin 5 and cursor 120.
		pixelX = Math.abs(pixelX) / zoomLevel;
		pixelY = Math.abs(pixelY) / zoomLevel;
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2;
		topLeftX = pixelX - getWidth() / 2;
		topLeftY = pixelY - getHeight() / 2;
		
		// At the left edge the origin is pinned to 0 and the cursor goes onto the point: view x 50
		// leaves the cursor at 50.
		if (topLeftX < 0) {
			topLeftX = 0;
			cursorX = pixelX;
		}
		if (topLeftX + getWidth() > mapWidth / zoomLevel) {
			topLeftX = mapWidth / zoomLevel - getWidth();
			// At the right edge the cursor sits as far from the widget's right side as the point
			// is from the map's right side.
			cursorX = getWidth() - (mapWidth / zoomLevel - pixelX);
		}
		if (topLeftY < 0) {
			topLeftY = 0;
			cursorY = pixelY;
		}
		if (topLeftY + getHeight() > mapHeight / zoomLevel) {
			topLeftY = mapHeight / zoomLevel - getHeight();
			cursorY = getHeight() - (mapHeight / zoomLevel - pixelY);
		}
		
 		
		invalidate();
		// With the cursor centred and the view at least 20 pixels above its bottom limit, moving
		// down and then up leaves the position as it was, with a repaint between the two moves.
		moveDown();
		Kuix.getCanvas().repaint();
		moveUp();
	}

	public void setOnFocusListener(OnFocusListener onFocusListener) {
		this.onFocusListener = onFocusListener;
		
	}

	private void showStagePopup(int stageRecordId) {
		
	}

	/**
	 * Releases both caches, the buffer and the overlay lists; onFocus must run again before
	 * painting and initOverlays before any overlay lookup.
	 */
	public void destroy() {
		imageCache.destroy();
		smallImageCache.destroy();
		display = null;
		poiOverlays = null;
		standOverlays = null;
	}
}
