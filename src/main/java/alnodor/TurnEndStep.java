package alnodor;

/**
 * Ends the drawing for the seating order: closes the status panel and frees the board.
 */
final class TurnEndStep extends Loader {
    private final TurnStartTask task;

    TurnEndStep(TurnStartTask task) {
        this.task = task;
    }

    @Override
    protected void onStart() {
        task.stopPhase();
        task.cancel();
        finish();
    }

    @Override
    protected void handleEvent(FrameClock clock) {
    }
}
