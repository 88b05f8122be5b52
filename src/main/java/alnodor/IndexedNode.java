/*
 * Wraps a number and its owning TileGroup2 as a RequestHandler; the superclass receives null, so
 * the owner is kept only in this class's field. When handled, it passes the stored number to
 * TileRenderer.visitIndex. Its text form is a fixed prefix, set once in the static initializer,
 * followed by that number.
 */
package alnodor;

class IndexedNode extends RequestHandler {
    final int index;
    final TileGroup2 owner;
    private static final String label;
    
    // Decodes the XOR-masked string constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] source = chars;
        int mode;
        if (length == 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        while (true) {
            if (mode == 0) {
                char[] target = source;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    // Each character is XORed with one of five keys, chosen by its position modulo
                    // 5, so the key sequence repeats every five characters.
                    switch (index % 5) {
                        case 0:
                            key = 118;
                            break;
                        case 1:
                            key = 66;
                            break;
                        case 2:
                            key = 123;
                            break;
                        case 3:
                            key = 102;
                            break;
                        default:
                            key = 52;
                            break;
                    }
                    target[position] = (char) (c ^ key);
                    index++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    target = source;
                    position = limit;
                }
                mode = 1;
                continue;
            }
            // Once the position reaches the array length, the characters are interned and stored
            // as the shared label.
            if ((limit = limit) <= index) {
                String s = new String(source).intern();
                int position = limit;
                label = s;
                break;
            }
            mode = 0;
        }
    }
    
    IndexedNode(final TileGroup2 owner, final int n) {
        super(null);
        this.owner = owner;
        this.index = n;
    }
    
    @Override
    void handle(final TileRenderer tileRenderer) {
        // Only the number is passed on; the owner field plays no part in handling.
        tileRenderer.visitIndex(this.index);
    }
    
    @Override
    public String toString() {
        // The number is appended directly, so an index of 3 yields the label followed by "3".
        return IndexedNode.label + this.index;
    }
}
