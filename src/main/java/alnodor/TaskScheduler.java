package alnodor;

import java.util.Timer;

/** Runs a session's timed work on one background thread. */
public final class TaskScheduler extends Timer {
    public TaskScheduler() {
        super(true);
    }

    /** Stops the thread; scheduled work that has not run is dropped. */
    public void shutdown() {
        cancel();
    }
}
