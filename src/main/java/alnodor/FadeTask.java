package alnodor;

/**
 * Takes away the overlays a dialog put up once the table fades back.
 */
final class FadeTask extends Loader {
    private final OverlayManager dialogs;
    private final Object dialogId;

    FadeTask(OverlayManager dialogs, Object dialogId) {
        this.dialogs = dialogs;
        this.dialogId = dialogId;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        dialogs.removeOwner(dialogId);
        finish();
    }
}
