package alnodor;

/** Maps each {@link SortOrder} to the case number used by {@link CardComparator}. */
final class SortOrderSwitch {
	static final int[] ordinals = new int[SortOrder.values().length];

	static {
		ordinals[SortOrder.SCORE.ordinal()] = 1;
		ordinals[SortOrder.WINS.ordinal()] = 2;
		ordinals[SortOrder.POINTS.ordinal()] = 3;
		ordinals[SortOrder.GAMES.ordinal()] = 4;
	}
}
