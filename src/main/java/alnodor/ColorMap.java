package alnodor;

/**
 * Maps the four suits to the two-bit codes used when tiles are written as text, and back.
 */
final class ColorMap {
  /** Each suit written under its own number. */
  static final ColorMap IDENTITY = new ColorMap(new Integer[] {0, 1, 2, 3});
  private final int[] offsets;
  private final Integer[] codes;

  /** @param suitOrder the suit written under each code, a permutation of the four suits */
  ColorMap(Integer[] suitOrder) {
    codes = suitOrder.clone();
    offsets = new int[codes.length];
    for (int code = 0; code < codes.length; code++) {
      offsets[codes[code]] = code;
    }
  }

  /** The code of each suit, indexed by suit. */
  static int[] offsets(ColorMap map) {
    return map.offsets;
  }

  /** The suit of each code, indexed by code. */
  static Integer[] codes(ColorMap map) {
    return map.codes;
  }
}
