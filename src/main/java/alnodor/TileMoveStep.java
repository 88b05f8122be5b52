package alnodor;

/**
 * Shows in the status panel the tile a seat drew for the seating order.
 */
final class TileMoveStep extends Loader {
    private final TurnStartTask task;
    private final int seat;

    TileMoveStep(TurnStartTask task, int seat) {
        this.task = task;
        this.seat = seat;
    }

    @Override
    protected void onStart() {
        TurnStartTask.getPhase(task).updateLater(String.valueOf(task.controller.getTile(seat)), false);
        finish();
    }

    @Override
    protected void handleEvent(FrameClock clock) {
    }
}
