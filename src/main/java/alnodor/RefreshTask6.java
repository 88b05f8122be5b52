/*
 * After a key stroke, invokes undo on the owning key action binder.
 */
package alnodor;

class RefreshTask6 extends KeyBindingHandler {
    final KeyActionBinder owner6;

    RefreshTask6(KeyActionBinder controller) { super(controller, null); owner6 = controller; }

    @Override
    public void afterKeyStroke() {
        KeyActionBinder.invokeUndo(owner6);
    }
}
