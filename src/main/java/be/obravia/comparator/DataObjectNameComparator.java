/*
 * Orders exhibitors by their names after GenFunctions.normalize, using String.compareTo, so equal
 * normalized names compare as 0.
 */
package be.obravia.comparator;

import be.obravia.model.ExhibitorObject;
import be.obravia.util.GenFunctions;

/**
 * Exhibitors by normalized (lower case) name.
 */
public class DataObjectNameComparator implements Comparator {

	public int compare(IComparator a, IComparator b) {
		return GenFunctions.normalize(((ExhibitorObject) a).getName())
				.compareTo(GenFunctions.normalize(((ExhibitorObject) b).getName()));
	}
}
