package alnodor;

class RefreshTask6 extends KeyBindingHandler {
    final Controller owner6;

    RefreshTask6(Controller controller) { super(controller, null); owner6 = controller; }

    @Override
    public void afterKeyStroke() {
        Controller.invokeUndo(owner6);
    }
}
