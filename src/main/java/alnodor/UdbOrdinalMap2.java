package alnodor;

/** Maps each {@link JokerMode} to the case number used by {@link CandidateScorer}. */
final class UdbOrdinalMap2 {
    static final int[] ordinalMap = new int[JokerMode.values().length];

    static {
        ordinalMap[JokerMode.LOW.ordinal()] = 1;
        ordinalMap[JokerMode.EITHER.ordinal()] = 2;
        ordinalMap[JokerMode.BOTH.ordinal()] = 3;
    }
}
