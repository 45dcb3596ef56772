package be.obravia.comparator;

/**
 * Marks what a Comparator can compare (GenFunctions.sort casts the elements to it).
 */
public interface IComparator {
}
