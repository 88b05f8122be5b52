/*
 * Base for key actions tied to a KeyBindings owner. Each stroke is logged with a fixed prefix and
 * then passed to the subclass's afterKeyStroke, but only while the owner's app reports its overlay
 * manager empty.
 */
package alnodor;

import java.awt.AWTKeyStroke;

abstract class KeyBindingHandler implements KeyAction {
    final KeyBindings owner;

    /**
     * Private, so subclasses go through the package-level constructor taking an AccessMarker,
     * which only forwards the owner.
     */
    private KeyBindingHandler(KeyBindings owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyStroke(AWTKeyStroke keyStroke) {
        if (KeyBindings.appOf(owner).getOverlayManager().isEmpty()) {
            KeyBindings.appOf(owner).getLog().log((Object) (prefix + keyStroke));
            afterKeyStroke();
        }
    }

    abstract void afterKeyStroke();
    private static final String prefix = decode("");

    // XORs each char with a five-step key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        // The length is checked before each pass, so an empty array is left untouched; keys cycle
        // every five chars.
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 50;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 98;
                break;
            case 3:
                key = 26;
                break;
            default:
                key = 5;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    KeyBindingHandler(KeyBindings owner, AccessMarker marker) {
        this(owner);
    }
}
