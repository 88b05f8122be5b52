/*
 * Turns an alias into a QuarterTurn, trying a number first and then a word. Numeric text is judged
 * by its sign: "-2.5" gives LEFT_TURN, "3" gives RIGHT_TURN and "0" gives NO_TURN. Text that is
 * not a number is lower-cased and compared with two literals, literals[1] giving LEFT_TURN and
 * literals[0] giving RIGHT_TURN. Anything else stays at the NO_TURN default.
 */
package alnodor;

import java.util.Locale;

/**
 * Look-up strategy for converting words or numbers into
 * {@link QuarterTurn} values.
 */
class FlagParser implements ValueLookup {

    private static final String[] literals;

    static {
        // decode the obfuscated constants
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] ^= new int[] { 109, 14, 103, 39, 127 }[index % 5];
            }
            decoded[n] = new String(chars).intern();
        }
        literals = decoded;
    }

    private FlagParser() {
    }

    FlagParser(final ValueLookups registry) {
        this();
    }

    @Override
    public Object lookup(final String alias) {
        QuarterTurn result;
        final boolean debugMode = Card.debugMode;
        result = QuarterTurn.NO_TURN;
        try {
            // Float.parseFloat also accepts "NaN", which is neither below nor above zero, so it
            // yields NO_TURN; a null alias throws NullPointerException, which the catch below does
            // not handle.
            final float number = Float.parseFloat(alias);
            if (number < 0) {
                result = QuarterTurn.LEFT_TURN;
                if (!debugMode) {
                    return result;
                }
            }
            if (number > 0) {
                result = QuarterTurn.RIGHT_TURN;
            }
        } catch (NumberFormatException e) {
            final String localized
                    = alias.toLowerCase(Locale.ENGLISH);
            // Lower-casing with Locale.ENGLISH lets the words match in any case and under any
            // default locale.
            if (localized
                    .equals(literals[1])) {
                result = QuarterTurn.LEFT_TURN;
                if (!debugMode) {
                    return result;
                }
            }
            if (localized
                    .equals(literals[0])) {
                result = QuarterTurn.RIGHT_TURN;
            }
        }
        return result;
    }

}
