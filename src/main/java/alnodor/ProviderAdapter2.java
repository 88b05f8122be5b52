package alnodor;

class ProviderAdapter2 implements ViewProvider {

    final ViewHost owner;

    ProviderAdapter2(ViewHost owner) {
        this.owner = owner;
    }

    @Override
    public PopupOverlay currentView() {
        return null;
    }

}
