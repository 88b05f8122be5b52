package alnodor;

/**
 * Toolbar button that opens the help contents.
 */
public final class TurnControlAction extends Flags {
    private static final String[] keys = {"", ""};

    public TurnControlAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        getGame().getHelp().show(HelpTopic.CONTENTS);
    }
}
