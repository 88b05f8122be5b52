/*
 * When the OverlayManager has no active overlay and no queued overlays, this callback promotes the
 * transition's current view to the active overlay. A null view leaves everything unchanged.
 */
package alnodor;

class TileDrawHandler implements RefillCallback {
    final OverlayManager owner;

    TileDrawHandler( OverlayManager manager ) {
        owner = manager;
    }

    @Override
    public void execute() {
        if( OverlayManager.getActiveOverlay( owner ) == null && OverlayManager.getOverlays( owner ).isEmpty() ) {
            PopupOverlay overlay = ( OverlayManager.getTransition( owner ) ).currentView();
            if( overlay != null ) {
                owner.setActiveOverlay( overlay );
            }
        }
    }
}
