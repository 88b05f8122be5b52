/*
 * Key binding handler that calls KeyActionBinder.invokeSelect on its binder after each keystroke.
 */
package alnodor;

class OwnerAction extends KeyBindingHandler {
    final KeyActionBinder owner3;

    OwnerAction(KeyActionBinder owner3) {
        super(owner3, null);
        this.owner3 = owner3;
    }

    @Override public void afterKeyStroke() {
        KeyActionBinder.invokeSelect(owner3);
    }
}
