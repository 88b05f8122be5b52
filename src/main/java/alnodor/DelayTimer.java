package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A one-shot {@link Timer} wrapper that fires an {@link Action} after a fixed delay.
 */
public class DelayTimer implements ActionListener {
    private Timer timer;
    private final boolean initiallyActive;
    private volatile boolean active;
    private volatile Action listener = null;

    /**
     * Creates a timer with the given delay in milliseconds. A non-positive delay starts inactive.
     *
     * @param delayMs delay in milliseconds
     */
    public DelayTimer(int delayMs) {
        if (delayMs > 0) {
            this.active = true;
            this.timer = new Timer(delayMs, this);
            this.timer.setRepeats(false);
            this.timer.start();
            if (TimerSettings.disabled != 0) {
                this.active = false;
                this.timer = null;
            }
        } else {
            this.active = false;
            this.timer = null;
        }
        this.initiallyActive = this.active;
    }

    /**
     * Sets the action to run when the timer fires.
     *
     * @param action action to run on expiry
     */
    public void setListener(Action action) {
        this.listener = action;
    }

    /**
     * Returns whether the timer is still pending.
     *
     * @return true if scheduled
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * Returns the initial active state captured at construction time.
     *
     * @return true if originally active
     */
    public boolean wasInitiallyActive() {
        return this.initiallyActive;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.active = false;
        if (this.listener != null)
            this.listener.perform();
    }
}
