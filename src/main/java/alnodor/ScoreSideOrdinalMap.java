/*
 * Gives LOW, EITHER and BOTH the case numbers 1 to 3, and any other JokerMode constant stays 0. A
 * constant missing at run time is skipped.
 */
package alnodor;

/** Maps {@link JokerMode} constants to switch case numbers. */
class ScoreSideOrdinalMap {
	static final int[] ordinalMap = new int[JokerMode.values().length];

	static {
		try {
			ordinalMap[JokerMode.LOW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[JokerMode.EITHER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[JokerMode.BOTH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
