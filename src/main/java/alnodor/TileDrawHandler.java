package alnodor;

class TileDrawHandler implements RefillCallback {
    final OverlayManager owner;

    TileDrawHandler( OverlayManager manager ) {
        owner = manager;
    }

    @Override
    public void checkRefill() {
        if( OverlayManager.getActiveOverlay( owner ) == null && OverlayManager.getOverlays( owner ).isEmpty() ) {
            PopupOverlay overlay = ( OverlayManager.getTransition( owner ) ).next();
            if( overlay != null ) {
                owner.setActiveOverlay( overlay );
            }
        }
    }
}
