package be.obravia.util;

/**
 * An area of the map; (cx, cy) is the centre of its bounding box.
 */
public class Polygon {

	public int cx;
	public int cy;
	private int[] x;
	private int[] y;

	public Polygon(int[] x, int[] y) {
		this.x = x;
		this.y = y;
		int minX = x[0], maxX = x[0], minY = y[0], maxY = y[0];
		for (int i = 1; i < x.length; i++) {
			minX = Math.min(minX, x[i]);
			maxX = Math.max(maxX, x[i]);
			minY = Math.min(minY, y[i]);
			maxY = Math.max(maxY, y[i]);
		}
		cx = (minX + maxX) / 2;
		cy = (minY + maxY) / 2;
	}

	/**
	 * Even-odd rule: a ray from the point crosses the edges an odd number of times.
	 */
	public boolean contains(int px, int py) {
		boolean inside = false;
		for (int i = 0, j = x.length - 1; i < x.length; j = i++) {
			if ((y[i] > py) != (y[j] > py)
					&& px < x[i] + (x[j] - x[i]) * (py - y[i]) / (y[j] - y[i])) {
				inside = !inside;
			}
		}
		return inside;
	}
}
