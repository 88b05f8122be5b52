package alnodor;

/**
 * Case numbers for switching over {@link OpLevel} constants.
 */
class StateOrdinalMap {

    static final int[] caseNumbers = new int[OpLevel.values().length];

    static {
        try {
            caseNumbers[OpLevel.DRAWN_ONCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
        try {
            caseNumbers[OpLevel.REPLENISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
        try {
            caseNumbers[OpLevel.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
        try {
            caseNumbers[OpLevel.PLAYABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
    }

}
