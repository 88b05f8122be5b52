/*
 * Runs the subclass's show-or-hide work once at start. It then feeds each frame to the loaders
 * that work scheduled until all have finished, and then finishes itself.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows or hides something, then runs the steps it scheduled until they are done.
 */
abstract class BaseShowTask extends Loader {
    protected final boolean show;
    private final List<Loader> steps = new ArrayList<>();

    BaseShowTask(boolean show) {
        this.show = show;
    }

    protected abstract void run2();

    protected final void schedule(Loader step) {
        steps.add(step);
        step.start();
    }

    @Override
    protected void onStart() {
        run2();
        // Steps that finished as soon as they started are dropped, so the task may finish before
        // any frame.
        steps.removeIf(Loader::isFinished);
        if (steps.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        for (Loader step : new ArrayList<>(steps)) {
            step.update(clock);
        }
        steps.removeIf(Loader::isFinished);
        if (steps.isEmpty()) {
            finish();
        }
    }
}
