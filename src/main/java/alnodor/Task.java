package alnodor;

import javax.swing.SwingUtilities;

/** A piece of work that runs on the event dispatch thread. */
abstract class Task implements Runnable {

    /** Queues this task on the event dispatch thread. */
    public final void start() {
        SwingUtilities.invokeLater(this);
    }

    public final void execute() {
        start();
    }

    public final void schedule() {
        start();
    }

    public final void show() {
        start();
    }
}
