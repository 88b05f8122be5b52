package alnodor;

/** Shows the board of a {@link ShuffleSetup} once it has been applied. */
class ShuffleApplyTask extends BaseTaskRunnable {
    final ShuffleSetup setup;
    final Game game;

    ShuffleApplyTask(ShuffleSetup setup, Game game) {
        this.setup = setup;
        this.game = game;
    }

    @Override
    protected void onRun() {
        ShuffleSetup.getState(this.setup).restoreInto(this.game.getBoard());
    }
}
