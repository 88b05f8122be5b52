package alnodor;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs queued {@link Loader}s one after another.
 *
 * <p>Only the head of the queue receives {@linkplain #dispatch(FrameClock) updates}. Once the head
 * has finished it is removed and the following entries are started.
 *
 * <p>The queue can be suspended via {@link #setEnabled(boolean)} without losing its contents.
 */
public final class ActionQueue {
    private final Queue<Loader> queue;
    private boolean enabled;

    /** Creates a new, empty, enabled ActionQueue. */
    public ActionQueue() {
        this.queue = new LinkedList<>();
        this.enabled = true;
    }

    /**
     * Turns dispatching on or off. When the queue is re-enabled and its head has not been started
     * yet, the pending entries are started right away.
     *
     * @param enable Whether or not the queue should be running. If unchanged, this method is a
     * no-op.
     */
    public void setEnabled(boolean enable) {
        if (enable && !this.enabled) {
            this.enabled = true;
            if (this.queue.isEmpty()) {
                return;
            }
            Loader action = this.queue.peek();
            if (action.isStarted()) {
                return;
            }
            this.flush();
            if (Loader.singleStep == 0)
                return;
        }
        if (this.enabled && !enable) {
            this.enabled = false;
        }
    }

    /**
     * Whether this ActionQueue is empty.
     *
     * @return true if nothing is queued
     */
    public boolean isIdle() {
        return this.queue.isEmpty();
    }

    /**
     * Appends a loader to the end of this queue.
     *
     * @param loader the loader to be queued
     */
    public void enqueue(Loader loader) {
        this.queue.add(loader);
    }

    /**
     * Clears this ActionQueue, cancelling the head if it has already been started.
     */
    public void cancelAll() {
        Loader action = this.queue.peek();
        // The head is the only entry that may have been started
        if (action != null && action.isStarted()) {
            action.cancel();
        }
        this.queue.clear();
    }

    /**
     * Passes the frame to the head of this queue. The head is started first if needed; once it
     * has finished, the following entries are started.
     *
     * @param event the elapsed frame
     */
    public void dispatch(FrameClock event) {
        if (this.queue.isEmpty()) {
            return;
        }
        Loader action = this.queue.peek();
        if (!action.isStarted()) {
            this.flush();
            if (Loader.singleStep == 0)
                return;
        }
        action.update(event);
        if (action.isFinished() && this.enabled) {
            this.queue.poll();
            this.flush();
        }
    }

    /**
     * Starts the queued entries in order, removing those that finish immediately, until one
     * keeps running or the queue is empty.
     */
    private void flush() {
        int flag = Loader.singleStep;
        while (this.enabled && !this.queue.isEmpty()) {
            Loader head = this.queue.peek();
            head.start();
            if (head.isFinished() || flag != 0) {
                this.queue.poll();
                if(flag != 0) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + " " + queue.toString();
    }
}
