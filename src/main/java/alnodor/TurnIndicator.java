/*
 * An action whose enabled state follows the screen's turn state. It subscribes to TURN_STATE
 * changes, and each paint callback enables it only when the container has legal moves and no
 * animation is running. Invoking refresh executes an UndoRedoMenu built from this action and its
 * game.
 */
package alnodor;

/**
 * Action that is enabled while the turn has legal moves and no animation runs.
 */
public class TurnIndicator extends Flags implements Painter {

    /**
     * Creates the action.
     * @param context the game context
     */
    public TurnIndicator(Game context) {
        // texts[1] is passed before texts[0] to the Flags constructor.
        super(context, texts[1], texts[0]);
        context.getScreen().subscribeOne(this, ChangeKind.TURN_STATE);
        // The action starts disabled because no turn state is checked at construction; it changes
        // only when the first TURN_STATE notification arrives.
        setEnabledState(false);
    }

    @Override
    public void paint(GameScreen2 container, ChangeKind change) {
        // Both conditions must hold: an empty move list or a running animation disables the
        // action.
        setEnabledState(!container.getLegalMoves().isEmpty() && !container.isAnimating());
    }

    @Override
    public void refresh() {
        execute(new UndoRedoMenu(this, getGame()));
    }

    /**
     * The two strings handed to the Flags constructor.
     */
    private static final String[] texts;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        texts = decoded;
    }
}
