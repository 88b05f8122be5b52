package alnodor;

/**
 * Case numbers for switching over {@link DrawStatus} constants.
 */
class StateOrdinalMap {

    static final int[] caseNumbers = new int[DrawStatus.values().length];

    static {
        try {
            caseNumbers[DrawStatus.DRAWN_ONCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
        try {
            caseNumbers[DrawStatus.REPLENISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
        try {
            caseNumbers[DrawStatus.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
        try {
            caseNumbers[DrawStatus.PLAYABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // constant not present
        }
    }

}
