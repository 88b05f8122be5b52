package alnodor;

/** Whether a context runs its animations; when off, drawing takes the fast path. */
public final class Timeline {
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
