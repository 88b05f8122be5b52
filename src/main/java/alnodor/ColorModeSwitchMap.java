/*
 * Maps ColorMode ordinals to switch keys: GRAYSCALE to 1 and COLOR to 2, with any other ordinal
 * left at 0.
 */
package alnodor;

class ColorModeSwitchMap {
    static final int[] ordinals = new int[ColorMode.values().length];

    static {
        try {
            ordinals[ColorMode.GRAYSCALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ColorMode.COLOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
