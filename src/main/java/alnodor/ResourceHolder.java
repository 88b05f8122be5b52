package alnodor;

/**
 * What the reset action gives up: the game's licence, held until a {@link ResetTask} releases it.
 */
final class ResourceHolder {
    private final ResetAction action;
    private final Game game;
    private ResetTask pending;

    ResourceHolder(ResetAction action, Game game) {
        this.action = action;
        this.game = game;
        this.pending = new ResetTask(this);
    }

    ResetTask getPending() {
        return pending;
    }

    static LicenseManager targetOf(ResourceHolder holder) {
        return holder.game.getLicense();
    }

    static long[] resourceOf(ResourceHolder holder) {
        return holder.game.getLicense().getCodes();
    }

    static void clear(ResourceHolder holder) {
        holder.game.getLicense().clear();
    }

    static void setPending(ResourceHolder holder, ResetTask task) {
        holder.pending = task;
    }

    /** Nothing is left to reset: the action goes off. */
    static void notifyReset(ResourceHolder holder) {
        holder.action.setEnabled(false);
    }
}
