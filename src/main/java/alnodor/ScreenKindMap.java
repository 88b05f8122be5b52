package alnodor;

/** Case numbers for switching over {@link ScreenKind} constants. */
class ScreenKindMap {
    static final int[] ordinals = new int[ScreenKind.values().length];

    static {
        ordinals[ScreenKind.TIMED.ordinal()] = 1;
    }
}
