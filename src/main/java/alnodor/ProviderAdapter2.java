/*
 * ViewProvider that keeps its OverlayManager but always reports no current view.
 */
package alnodor;

class ProviderAdapter2 implements ViewProvider {

    final OverlayManager owner;

    ProviderAdapter2(OverlayManager owner) {
        this.owner = owner;
    }

    @Override
    public PopupOverlay currentView() {
        return null;
    }

}
