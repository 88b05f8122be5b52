/*
 * Maps each Direction ordinal to a switch index: UP to 1, DOWN to 2 and every other direction to
 * 0. Each store catches NoSuchFieldError, so a missing constant leaves its slot at 0.
 */
package alnodor;

class DirectionIndexMap {
    static final int[] directionOrdinals = new int[Direction.values().length];

    static {
        try {
            directionOrdinals[Direction.UP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            directionOrdinals[Direction.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
