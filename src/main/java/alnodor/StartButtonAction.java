/*
 * Flags action for a Game whose refresh submits a new StartTask built from itself and its current
 * target.
 */
package alnodor;

public class StartButtonAction extends Flags {

    public StartButtonAction(Game game) {
        super(game, strings[0], strings[1]);
    }
    
    @Override
    public void refresh() {
        submit(new StartTask(this, getTarget()));
    }

    private static final String[] strings;

    static {
        // Runs at class load, before any constructor reads strings[0] and strings[1] for the super
        // call.
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Remove the XOR mask from a stored message. */
    private static String decode(String s) {
        // Each char is XORed with one of five masks picked by its index mod 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 51; break;
                case 1: mask = 118; break;
                case 2: mask = 127; break;
                case 3: mask = 81; break;
                default: mask = 118; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
