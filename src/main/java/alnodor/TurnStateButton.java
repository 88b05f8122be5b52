/*
 * Button-like Flags subclass that listens for TURN_STATE changes on the game screen. On each paint
 * callback it makes itself available only when it is the player's turn, no animation is running
 * and the legal moves include UndoAction.UNDO. refresh runs a TurnStateCommand for the game.
 */
package alnodor;

public final class TurnStateButton extends Flags implements Painter {

    private static final String[] labels = {
            decode(""),
            decode(""),
    };

    public TurnStateButton(Game owner) {
        super(owner, labels[0], labels[1]);
        // Starts unavailable; availability is recomputed only when a TURN_STATE change reaches
        // paint.
        owner.getScreen().subscribeOne(this, ChangeKind.TURN_STATE);
        setAvailable(false);
    }

    @Override
    public void paint(GameScreen2 gameScreen2, ChangeKind change) {
        updateEnabled();
    }

    private void updateEnabled() {
        boolean enabledbefore = getGame().getScreen().isMyTurn();
        // isMyTurn is checked first, so the animation and legal-move checks run only on the
        // player's turn.
        boolean enabled = enabledbefore && !getGame().getScreen().isAnimating() && getGame().getScreen().getLegalMoves().contains(UndoAction.UNDO);
        setAvailable(enabled);
    }

    @Override
    public void refresh() {
        runAction(new TurnStateCommand(this, getGame()));
    }

    // Strings are stored XOR-masked.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so index 5 uses the same mask 126 as index
            // 0.
            switch (i % 5) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 80;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
