package alnodor;

/**
 * Toolbar button that opens the player set-up of the table.
 */
public final class SessionMenuAction extends Flags {
    private static final String[] keys = {"", ""};

    public SessionMenuAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        show(new PlayerSetupPanel(getGame()));
    }
}
