/*
 * Maps ScoringMode ordinals to switch keys: IMMEDIATE to 1 and ONE_MORE_ROUND to 2, with any other
 * ordinal left at 0.
 */
package alnodor;

class EndModeSwitchMap {
    static final int[] ordinals = new int[ScoringMode.values().length];

    static {
        try {
            ordinals[ScoringMode.IMMEDIATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ScoringMode.ONE_MORE_ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
