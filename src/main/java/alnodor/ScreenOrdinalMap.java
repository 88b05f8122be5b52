package alnodor;

/**
 * Maps {@link Screen} constants to switch case numbers.
 */
class ScreenOrdinalMap {
    static final int[] ordinals = new int[Screen.values().length];

    static {
        try {
            ordinals[Screen.TABLES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Screen.GAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
