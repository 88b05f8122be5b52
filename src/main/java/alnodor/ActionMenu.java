/*
 * A three-entry menu panel that handles its own messages: one message records a tracking value and
 * selects undo on the screen's moves, another records a different value and selects redo, and
 * every path ends with exactly one notifyListener call. Item labels, message keys and tracked
 * values all come from a static table that is filled once when the class loads.
 */
package alnodor;

class ActionMenu extends AbstractAppPanel {
    
    final UndoRedoAction tracker;
    
    public ActionMenu(UndoRedoAction tracker, Game app) {
        super(app);
        this.tracker = tracker;
    }
    
    @Override
    protected void buildContent2() 
    {
        // Entries are added in display order, and the described items reuse table entries 2 and 3,
        // the same ones onMessage compares incoming messages against.
        addTextItem(strings[1]);
        addDescribedItem(strings[4], strings[2]);
        addDescribedItem(strings[0], strings[3]);
    }
        
    @Override
    protected void onMessage(String msg) {
        if (msg.equals(strings[2])) {
            tracker.track(strings[5]);
            
            getApp2().getScreen().getMoves().onSelect(UndoAction.UNDO);
            // When Flags.state is zero, the undo path notifies and returns here, so the redo
            // comparison is skipped; otherwise control falls through to the redo check.
            if (Flags.state == 0) {
                notifyListener();
                return;
            }
        }
        if (msg.equals(strings[3])) {
            tracker.track(strings[6]);
            getApp2().getScreen().getMoves().onSelect(UndoAction.REDO);
        }
        notifyListener();
    }
    
    /**
     * Seven entries decoded once at class load: 2 and 3 are matched by onMessage, and 5 and 6 are
     * the values passed to tracker.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode("");
        }
        strings = decoded;
    }

    // XOR-decodes a literal with a five-byte key
    private static String decode(String encoded) {
        char[] c = encoded.toCharArray();
        int t = c.length;
        int b = 0;
        if (t > 0) do {
            int key;
            // The key repeats every five characters, so characters 0, 5 and 10 are all XORed with
            // 77, and characters 1 and 6 with 11.
            switch (b % 5) {
            case 0:
                key = 77;
                break;
            case 1:
                key = 11;
                break;
            case 2:
                key = 13;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 34;
                break;
            }
            c[b] = (char) (c[b] ^ key);
            b++;
        } while (b < t);
        return new String(c).intern();
    }
}
