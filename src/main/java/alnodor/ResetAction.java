/*
 * Refreshing schedules the pending task of a fresh ResourceHolder built from this action and its
 * game.
 */
package alnodor;

/**
 * Action that schedules a reset task.
 *
 */
public final class ResetAction extends ActionBase {

    private static final String[] keys = {"", ""};

    public ResetAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        schedule(new ResourceHolder(this, getGame()).getPending());
    }

}
