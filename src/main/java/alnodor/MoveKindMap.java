/*
 * Maps each MoveKind ordinal to a small case number: DROP to 1, PICKUP to 2, PICKUP_MELD to 3, and
 * any other kind to 0.
 */
package alnodor;

/**
 * Switch case numbers of the move kinds.
 */
class MoveKindMap {

    static final int[] cases = new int[MoveKind.values().length];

    static {
        // Each entry is guarded on its own, so if one constant cannot be resolved at run time, the
        // others are still filled in and its slot stays 0.
        try {
            cases[MoveKind.DROP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[MoveKind.PICKUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[MoveKind.PICKUP_MELD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
