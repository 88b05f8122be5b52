package alnodor;

/** Queued on the {@link OverlayManager}: hides a popup if it is still the active one. */
class PopupCloser implements RefillCallback {
    final PopupOverlay popup;

    PopupCloser(PopupOverlay popup) {
        this.popup = popup;
    }

    @Override
    public void execute() {
        PopupOverlay.getServices(popup).getOverlayManager().clearActiveOverlay(popup);
    }
}
