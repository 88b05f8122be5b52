package alnodor;

/** A piece of work handed to the game's queues: a step that does its work when it starts and is then done. */
abstract class BaseTaskRunnable extends Loader implements Action, Runnable {

    /** The work itself. */
    protected abstract void onRun();

    @Override
    protected final void onStart() {
        onRun();
        finish();
    }

    @Override
    protected final void handleEvent(FrameClock clock) {
        // the work is done when the step starts, so no frames reach it
    }

    @Override
    public final void perform() {
        start();
    }

    @Override
    public final void run() {
        start();
    }
}
