package alnodor;

/** Maps {@link Kind} constants to switch case numbers. */
class SortModeSwitchMap {
    static final int[] ordinals = new int[Kind.values().length];

    static {
        try {
            ordinals[Kind.PLAYED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Kind.RECENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
