package alnodor;

/** Dialog whose button runs an action ({@link ForwardingListener}). */
class ActionDialog {
    private final Runnable action;

    ActionDialog(Runnable action) {
        this.action = action;
    }

    static void onAction(ActionDialog dialog) {
        dialog.action.run();
    }
}
