/*
 * A request handler built with a null argument whose handle resets the given TileRenderer. Its
 * toString returns a string constant that is unmasked once when the class loads.
 */
package alnodor;

final class EmptyToken extends RequestHandler {
    private static final String text = decode("");

    EmptyToken() {
        super(null);
    }

    @Override
    void handle(TileRenderer window) {
        window.reset();
    }

    @Override
    public String toString() {
        return text;
    }

    // Strings are stored XOR-masked.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so index 6 takes remainder 1 and therefore
            // mask 72, the same as index 1.
            switch (i % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal unmasked constants share one String instance.
        return new String(chars).intern();
    }
}
