/*
 * Token holding a string: its id is TokenType.STRING and its value is the text. toString wraps the
 * text between a fixed prefix and a closing brace.
 */
package alnodor;

final class StringValue implements Identifiable {
    private final String text;
    /**
     * Built once when the class loads, and used only by toString.
     */
    private static final String PREFIX = decode("");

    // String literals are stored XOR-masked with a five-byte key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 66;
                    break;
            }
            // Each char is flipped in place, and applying the same masks a second time restores
            // the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StringValue(String text) {
        this.text = text;
    }

    @Override
    public TokenType id() {
        return TokenType.STRING;
    }

    @Override
    public String value() {
        return this.text;
    }

    @Override
    public String toString() {
        return PREFIX + this.text + '}';
    }
}
