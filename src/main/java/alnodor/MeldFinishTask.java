package alnodor;

/** Last step of a turn: hands the executed meld step back to its {@link TurnRunner}. */
class MeldFinishTask extends Loader {
    final TurnRunner runner;
    final MeldStep step;

    MeldFinishTask(TurnRunner runner, MeldStep step) {
        this.runner = runner;
        this.step = step;
    }

    @Override
    protected void onStart() {
        TurnRunner.finishMeldOf(runner, step);
        finish();
    }

    @Override
    protected void handleEvent(FrameClock clock) {
    }
}
