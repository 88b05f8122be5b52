package alnodor;

class OwnerAction extends KeyBindingHandler {
    final Controller owner3;

    OwnerAction(Controller owner3) {
        super(owner3, null);
        this.owner3 = owner3;
    }

    @Override public void afterKeyStroke() {
        Controller.invokeSelect(owner3);
    }
}
