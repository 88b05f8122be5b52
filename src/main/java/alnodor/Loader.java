package alnodor;

/**
 * A step that runs over frames of the game clock: it is started once, gets the frames until it finishes, and can
 * be cancelled.
 */
public abstract class Loader {
    public static int created;
    public static int debugLevel;
    public static int singleStep;

    private boolean started = false;
    private boolean finished = false;

    /** Starts the step; a step is started once. */
    public final void start() {
        if (started)
            return;
        started = true;
        onStart();
    }

    /** What the step does when it starts; it may finish at once. */
    protected abstract void onStart();

    /** What the step does on each frame until it finishes. */
    protected abstract void handleEvent(FrameClock clock);

    /** Passes a frame to the started step. */
    public final void update(FrameClock clock) {
        if (started && !finished)
            handleEvent(clock);
    }

    /** Ends the step. */
    protected void finish() {
        finished = true;
    }

    protected final void complete() {
        finish();
    }

    /** Stops the step before its end. */
    void cancel() {
        finished = true;
    }

    public final boolean isStarted() {
        return started;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isComplete() {
        return finished;
    }
}
