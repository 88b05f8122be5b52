/*
 * A text element whose text is a fixed label, shared by every instance and computed once when the
 * class loads. Both constructors pass straight to the parent.
 */
package alnodor;

public final class NamedCommand extends TextElement {
    public NamedCommand(GameSession deckType, Card scope, String description,
            String id) {
        super(deckType, scope, description, id);
    }

    public NamedCommand(TextElement index, TileStyle type) {
        super(index, type);
    }

    @Override
    public String getText() {
        return LABEL;
    }

    /**
     * Assigned exactly once, at the end of the static block.
     */
    private static final String LABEL;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        // Alternates between XORing one character with a key chosen by its position modulo five
        // and checking whether all characters are done. The label is built from the buffer after
        // the final check.
        while (true) {
            if (state == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char c = work[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 58;
                            break;
                        case 1:
                            key = 30;
                            break;
                        case 2:
                            key = 106;
                            break;
                        case 3:
                            key = 99;
                            break;
                        default:
                            key = 108;
                            break;
                    }
                    work[at] = (char) (c ^ key);
                    pos++;
                    // A non-empty buffer makes this break after one character, so each outer pass
                    // handles exactly one.
                    if (limit != 0) {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= pos) {
                // Interned, so every getText call returns the same instance.
                LABEL = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }
}
