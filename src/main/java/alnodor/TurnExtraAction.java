package alnodor;

/**
 * Toolbar button that opens the bug report.
 */
public final class TurnExtraAction extends Flags {
    private static final String[] keys = {"", ""};

    public TurnExtraAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        new BugAction(getGame()).runAction();
    }
}
