package alnodor;

/**
 * Ends the drawing for the seating order: closes the status panel and frees the board, deals each seat its tiles
 * from the shuffled pile and hands the dealt board to the table, whose drawn seat then opens.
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
        GameScreen2 state = TurnStartTask.getSession(task).getState();
        int[] seats = state.getRack().getPlayableIndices().stream().mapToInt(Integer::intValue).toArray();
        TurnStartTask.getSession(task).getListener().onTurnChanged(new IndexedAttribute(seats), true);
        TurnStartTask.getSession(task).getListener().onMeldRemoved(state.copyBoard(state));
        finish();
    }

    @Override
    protected void handleEvent(FrameClock clock) {
    }
}
