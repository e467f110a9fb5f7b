/*
 * Exposes static comparator helpers, and each one passes its arguments unchanged to the matching
 * ComparatorUtils method and returns that result.
 */
package util.compare;

import function.SortKey;

import java.util.Comparator;

public final class ComparatorHelper extends ComparatorBase {

	public static Comparator defaultOrder() {
		return ComparatorUtils.defaultOrder();
	}

	public static int compareValues(Comparable first, Comparable second) {
		return ComparatorUtils.compareValues(first, second);
	}

	/**
	 * The varargs keys are forwarded as a single array.
	 */
	public static Comparator comparingAll(SortKey... sortKeys) {
		return ComparatorUtils.comparingAll(sortKeys);
	}

}
