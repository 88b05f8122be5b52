/*
 * A SerialKey whose byte form is a normalized copy of the name. Lowercasing uses English locale
 * rules, ASCII letters and digits are kept, and each run of any other characters becomes one
 * space. The result is encoded with the charset named by KEY, or with the platform default charset
 * if that name is unsupported.
 */
package alnodor;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class NormalizedKeyBuilder extends SerialKey {

    private static final String KEY = decode("");

    public NormalizedKeyBuilder(String name, String query) {
        super(name, query);
    }

    @Override
    protected byte[] toBytes() {
        // In test mode the loop handles only the first character: a letter or digit yields that
        // character plus a space, and anything else yields a single space.
        final boolean testMode = UpdateChecker2.testMode;
        final StringBuilder result = new StringBuilder();
        // True right after a space was appended, so further non-alphanumerics in the same run add
        // nothing.
        boolean seen = false;
        // Keep lowercase letters and digits, collapse every other run into a single space.
        for (char c : name.toLowerCase(Locale.ENGLISH).toCharArray()) {
            // Accented and other non-ASCII letters fail this test and collapse into spaces too.
            // For example, "Hello, World!" becomes "hello world " with a trailing space.
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                result.append(c);
                seen = false;
                if (!testMode) {
                    continue;
                }
            }
            if (!seen) {
                result.append(' ');
                seen = true;
            }
            if (testMode) {
                break;
            }
        }
        try {
            // An unsupported charset name throws UnsupportedEncodingException, which falls back to
            // the default-charset bytes below.
            return result.toString().getBytes(KEY);
        } catch (UnsupportedEncodingException e) {
            return result.toString().getBytes();
        }
    }

    // Strings are stored XOR-masked.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 2;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
