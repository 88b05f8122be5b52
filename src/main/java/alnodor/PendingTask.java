package alnodor;

/** Holds a turn back while the game display is busy. */
class PendingTask extends Loader {
    final TurnRunner runner;

    PendingTask(TurnRunner runner) {
        this.runner = runner;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        if (!TurnRunner.gameOf(runner).getDisplay().isVisible()) {
            finish();
        }
    }
}
