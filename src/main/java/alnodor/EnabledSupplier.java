package alnodor;

/**
 * An entry read from a document's values that a tool bar offers: whether it can be used now, the status text that
 * goes with it, the action it takes, and the holder it makes for a game state.
 */
abstract class EnabledSupplier {
    protected final Counters context;
    protected final NameRegistry attributes;
    /** The view that shows the entry; told to update when the entry's state changes. */
    Refreshable delegate = null;
    private boolean enabled = true;
    private String statusText = "";

    EnabledSupplier(Counters context, NameRegistry attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    boolean isEnabled() {
        return enabled;
    }

    String getStatusText() {
        return statusText;
    }

    /** Sets the entry's state and updates the view that shows it. */
    protected final void setState(boolean enabled, String statusText) {
        this.enabled = enabled;
        this.statusText = statusText;
        if (delegate != null)
            delegate.update();
    }

    /** Takes the entry's own action. */
    void updateSelf() {
        handleAction(this);
    }

    protected abstract void handleAction(Object action);

    public abstract Action4 createHolder(Config context, int index);
}
