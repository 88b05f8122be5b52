package alnodor;

/** Sort order of a {@link SortedItemList2}. */
public enum Kind {
	PLAYED,
	RECENT,
	MANUAL
}
