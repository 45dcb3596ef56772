package be.obravia.comparator;

/**
 * Returns below 0, 0 or above 0 when a sorts before, with or after b.
 */
public interface Comparator {
	int compare(IComparator a, IComparator b);
}
