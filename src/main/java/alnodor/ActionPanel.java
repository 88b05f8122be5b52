package alnodor;

import javax.swing.AbstractButton;

/** Panel with one action button, enabled while ready and not busy ({@link EnableUpdateTask}). */
class ActionPanel {
    private final AbstractButton button;
    private volatile boolean ready = false;
    private volatile boolean busy = false;

    ActionPanel(AbstractButton button) {
        this.button = button;
    }

    static AbstractButton getButton(ActionPanel owner) {
        return owner.button;
    }

    static boolean isReady(ActionPanel owner) {
        return owner.ready;
    }

    static boolean isBusy(ActionPanel owner) {
        return owner.busy;
    }
}
