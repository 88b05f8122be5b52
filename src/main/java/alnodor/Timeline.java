package alnodor;

/**
 * Whether a context runs its animations at full quality, and the hand-over of finished frames
 * to the screen: the renderer pauses the clock when it asks for a repaint, the repaint resumes
 * it, and flushing the queue waits (briefly) until the screen has taken the last frame.
 */
public final class Timeline {
    private static final long FLUSH_WAIT_MILLIS = 100;
    private volatile boolean enabled = true;
    private boolean paintPending = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether animations and effects are drawn in full. */
    public boolean isRunning() {
        return enabled;
    }

    public Timeline getClock() {
        return this;
    }

    public Timeline getQueue() {
        return this;
    }

    public synchronized void pause() {
        paintPending = true;
    }

    public synchronized void resume() {
        paintPending = false;
        notifyAll();
    }

    public synchronized void flush() {
        long end = System.currentTimeMillis() + FLUSH_WAIT_MILLIS;
        long left;
        while (paintPending && (left = end - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
