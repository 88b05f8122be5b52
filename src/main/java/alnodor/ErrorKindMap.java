/*
 * Table from ErrorKind ordinals to switch case numbers 1 to 3. Slots of other constants stay 0,
 * and each assignment catches NoSuchFieldError, so a missing constant leaves its slot at 0.
 */
package alnodor;

/**
 * Maps the {@link ErrorKind} constants to switch indices.
 */
class ErrorKindMap {

    static final int[] ordinals = new int[ErrorKind.values().length];

    static {
        try {
            ordinals[ErrorKind.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ErrorKind.RECOVERABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ErrorKind.BUG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
