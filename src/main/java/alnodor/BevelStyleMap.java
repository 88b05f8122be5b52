/*
 * Maps each BevelStyle constant's ordinal to a fixed number, RAISED to 1 and SUNKEN to 2, leaving
 * the rest 0.
 */
package alnodor;

class BevelStyleMap {

    static final int[] styleOrdinals = new int[BevelStyle.values().length];
    static {
        try {
            styleOrdinals[BevelStyle.RAISED.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignore) { }
        try {
            styleOrdinals[BevelStyle.SUNKEN.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignore) { }
    }
}
