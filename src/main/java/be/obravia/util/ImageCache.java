/*
 * Keeps a bounded cache of map tiles keyed "x_y", each entry an Object[] of the scaled Image and a
 * last-used timestamp. addTile loads a tile on a new thread that locks the table, then tells the
 * TileCachedListener once the tile is stored. getTile returns a cached tile or null and refreshes
 * its timestamp. When the table holds cacheSize entries, the entry with the oldest timestamp is
 * evicted before a new one is put, which gives least-recently-used order.
 */
package be.obravia.util;

import be.obravia.Settings;
import be.obravia.widgets.MapWidget;
import be.obravia.widgets.TileCachedListener;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageCache {
	
	private TileCachedListener listener;
	
	Hashtable tileCache;
	
	private int cacheSize;
	private int scaleFactor;
	
	public ImageCache(int cs, int sf) {
		cacheSize = cs;
		scaleFactor = sf;
		tileCache = new Hashtable(cs);
	}
	
	public void destroy() {
		if(tileCache != null) { tileCache.clear(); }
	}
	
	public void setTileCachedListener(TileCachedListener listener) {
		this.listener = listener;
	}
	
	
	public Image getTile(int x, int y) {
		
		String tileKey = x + "_" + y;
		
		Object[] tileArray = (Object[])tileCache.get(tileKey);
		
		if(tileArray == null) return null;
		
		// Refreshing the timestamp here is what makes eviction least-recently-used rather than
		// oldest-inserted.
		tileArray[1] = new Long(System.currentTimeMillis());
		
		tileCache.put(tileKey, tileArray);
		
		return (Image)tileArray[0];
	}
	
	public void addTile(final int x, final int y) {		
		new Thread() {
			public void run() {
				synchronized (tileCache) {
					addTileNoThread(x,y);
				}
			}
		}.start();
	}
	
	
	public void addTileNoThread(int x, int y) {
		
		Image tile = null;
		
		try {
			
			// The tile file is drawn onto a canvas first filled with a solid colour, so a smaller
			// tile file shows that colour in the uncovered area.
			Image img = Image.createImage(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS, Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS);
			
			Graphics g = img.getGraphics();
			
			g.setColor(0xC4D9EA);
			g.fillRect(0,0,Settings.MAP_CURRENT_TILE_WIDTH_PIXELS, Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS);
			
			// tile files are numbered from 1
			x+=1; y+=1;
			Image tr = Image.createImage(Settings.MAP_CURRENT_MAP_PREFIX + "/x" + x + "y" + y + ".jpg");
			
			g.drawImage(tr, 0, 0, 0);
			// The width is divided by scaleFactor, e.g. a 256-pixel tile with factor 2 is scaled
			// to 128 pixels wide.
			tile = MapWidget.resizeImage(img, img.getWidth()/scaleFactor);
			
			
		} catch (IOException e) {
			System.out.println(Settings.MAP_CURRENT_MAP_PREFIX + "/x" + x + "y" + y + ".jpg");
			e.printStackTrace();
			// nothing is cached or evicted, and the listener is not told
			return;
		}
		
		if(tileCache.size() >= cacheSize) removeTile();
		
		// Undo the earlier +1 so the key uses the same zero-based coordinates that getTile looks
		// up.
		x-=1; y-=1;
		
		String tileKey = x + "_" + y;
		
		tileCache.put(tileKey, new Object[]{tile, new Long(System.currentTimeMillis())});
			
		
	
		if(listener != null) listener.onTileCached();

	}
	
	private void removeTile() {
				
		Enumeration keys = tileCache.keys();
		
		// Linear scan for the smallest timestamp, starting from the first key the enumeration
		// yields.
		String key = (String)keys.nextElement();
		Object[] tileArray = (Object[])tileCache.get(key);
		Long oldest = (Long)tileArray[1];
		String oldestKey = key;
		
		while(keys.hasMoreElements()) {
			key = (String)keys.nextElement();
			tileArray = (Object[])tileCache.get(key);
			Long l = (Long)tileArray[1];
			
			if(l < oldest) {
				oldest = l;
				oldestKey = key;
			}
		}
		
		try {
		
			tileCache.remove(oldestKey);
			System.out.println("Removed from cache: "+oldestKey);
			
		}catch(Exception e) { e.printStackTrace(); }
		
	}


}
