package be.obravia.widgets;

/**
 * Notified when a tile has been cached.
 */
public interface TileCachedListener {

	/**
	 * The callback carries no arguments, so listeners get no details about the tile.
	 */
	public void onTileCached();
	
}
