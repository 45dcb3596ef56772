/*
 * Orders news items by publication date, reducing the long difference to -1, 0 or 1 for the int
 * result.
 */
package be.obravia.comparator;

import be.obravia.model.NewsObject;

/**
 * News by publication date.
 */
public class DataObjectDateComparator implements Comparator {

	public int compare(IComparator a, IComparator b) {
		long diff = ((NewsObject) a).getPubdate() - ((NewsObject) b).getPubdate();
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}
}
