/*
 * Keeps a menu action enabled only while a game is running and no tutorial overlay is open. It
 * re-checks whenever the screen reports a game change or the set of overlays changes. Running the
 * action records a tracking event and opens a new tutorial overlay. Its three strings come from a
 * table built during class initialization, which finishes before any instance exists, even though
 * the field is declared after the constructor.
 */
package alnodor;

/**
 * Menu action that opens the {@link TutorialOverlay}; its enabled state follows the game state.
 */
public final class MainMenuScreen extends ActionBase implements Painter, OverlayListener {

    /**
     * Subscribes to GAME changes on the screen and to overlay changes, so paint and
     * overlaysChanged can both re-evaluate the enabled state. The action starts disabled until the
     * first notification arrives.
     */
    public MainMenuScreen(final Game rummikub) {
        // Slots 1 and 2 of the table go to the ActionBase constructor; slot 0 is used as the
        // tracked event name.
        super(rummikub, lookupStrings[1], lookupStrings[2]);

        rummikub.getScreen().subscribeOne(this, ChangeKind.GAME);
        rummikub.getOverlayManager().addListener((OverlayListener) this);

        setEnabled(false);
    }

    @Override
    public void paint(final GameScreen2 panel, final ChangeKind changeKind) {
        updateButtons();
    }

    @Override
    public void overlaysChanged(final OverlayManager overlayController) {
        updateButtons();
    }

    // Enabled only while the game state is running and the tutorial overlay is not open
    private void updateButtons() {
        setEnabled(getGame().getScreen().isInGame() && !getGame().getOverlayManager().hasOwner(TutorialOverlay.KEY));
    }

    @Override
    public void refresh() {
        trackEvent(lookupStrings[0]);
        new TutorialOverlay(getGame()).show();
    }
    
    private final static String[] lookupStrings;
    static {
        // Each pass XORs one encoded string, character by character, with a key picked by the
        // character's position modulo 5, then interns the result and stores it. Starting from step
        // -1, the slots fill in order 0, 1, 2, and the table is published after slot 2.
        String[] table = new String[3];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char c = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 98;
                                break;
                            case 1:
                                key = 91;
                                break;
                            case 2:
                                key = 24;
                                break;
                            case 3:
                                key = 27;
                                break;
                            default:
                                key = 29;
                                break;
                        }
                        work[index] = (char) (c ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        index = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    // current is the step captured for this pass. The default case (step -1)
                    // writes slot 0, case 0 writes slot 1, and case 1 writes slot 2 and assigns
                    // the final field.
                    switch (current) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = decoded;
                            lookupStrings = table;
                            break outer;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }
}
