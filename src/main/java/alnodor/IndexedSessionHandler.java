/*
 * Keeps a tabbed pane in step with the game screen by picking one of three stored tab indices
 * whenever the screen reports a session or turn change. The constructor sets the selected icon and
 * subscribes to those two change kinds. paint then chooses the index for the player's own turn,
 * for another turn during a game, or for no game. Callers set the indices through the three
 * setters, and each index starts at -1.
 */
package alnodor;

import java.util.EnumSet;

public class IndexedSessionHandler extends TabbedPaneManager implements Painter {
    private final Game context;
    private int primaryIndex;
    private int secondaryIndex;
    private int tertiaryIndex;
    private static final String strings;

    // The string is stored XOR-encoded with a five-value key and decoded once at class load.
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        strings = new String(chars).intern();
    }

    public IndexedSessionHandler(final Game app) {
        super(app, app.getMessages());
        primaryIndex = -1;
        secondaryIndex = -1;
        tertiaryIndex = -1;
        context = app;
        setSelectedIcon(new PropertyIcon(context.getResources(), strings));
        context.getScreen().subscribe(this, EnumSet.of(ChangeKind.SESSION, ChangeKind.TURN));
    }

    public void setPrimaryIndex(final int index) {
        primaryIndex = index;
    }

    public void setSecondaryIndex(final int index) {
        secondaryIndex = index;
    }

    public void setTertiaryIndex(final int index) {
        tertiaryIndex = index;
    }

    /**
     * With ActionBase.guard at zero only one selectTab call runs per change; the checks go from
     * most specific (in game and own turn) to least.
     */
    @Override
    public void paint(final GameScreen2 screen, final ChangeKind kind) {
        if (screen.isInGame()) {
            if (screen.isMyTurn()) {
                selectTab(tertiaryIndex);
                if (ActionBase.guard == 0) {
                    return;
                }
            }

            selectTab(secondaryIndex);
            if (ActionBase.guard == 0) {
                return;
            }
        }

        selectTab(primaryIndex);
    }

    /**
     * Returns the index used outside a game, -1 until set.
     */
    public int hidePanel() {
        return primaryIndex;
    }

}
