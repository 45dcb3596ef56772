package be.obravia.comparator;

import be.obravia.model.StandObject;

/**
 * Stands by priority (their order id).
 */
public class DataObjectPriorityComparator implements Comparator {

	public int compare(IComparator a, IComparator b) {
		return ((StandObject) a).getPriority() - ((StandObject) b).getPriority();
	}
}
