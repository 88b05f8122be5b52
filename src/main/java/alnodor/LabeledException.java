/*
 * Unchecked exception whose message joins two decoded text pieces with a caller's prefix and
 * message, in the order piece, prefix, piece, message.
 */
package alnodor;

public class LabeledException extends RuntimeException {
    /**
     * The two decoded pieces, indexed 0 and 1, used only by the constructor.
     */
    private static final String[] strings;

    // Strings are stored XOR-encoded with a five-value key and decoded once at class load.
    static {
        final String[] encoded = {"", ""};
        final String[] array = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            array[n] = new String(chars).intern();
        }
        strings = array;
    }

    public LabeledException(String prefix, String message) {
        // String concatenation turns a null prefix or message into the text null instead of
        // failing; no cause is attached.
        super(strings[0] + prefix + strings[1] + message);
    }
}
