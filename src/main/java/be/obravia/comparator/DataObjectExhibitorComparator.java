/*
 * Orders exhibitors by begin time, reducing the long difference to -1, 0 or 1 so it fits the int
 * result.
 */
package be.obravia.comparator;

import be.obravia.model.ExhibitorObject;

/**
 * Artists by begin time.
 */
public class DataObjectExhibitorComparator implements Comparator {

	public int compare(IComparator a, IComparator b) {
		long diff = ((ExhibitorObject) a).getBegin() - ((ExhibitorObject) b).getBegin();
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}
}
