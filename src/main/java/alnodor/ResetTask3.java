/*
 * A key binding handler that, after each key stroke, runs the binder's invokeUndoSmart.
 */
package alnodor;

class ResetTask3 extends KeyBindingHandler {
    final KeyActionBinder binder;

    ResetTask3(KeyActionBinder binder) {
        super(binder, null);
        this.binder = binder;
    }

    @Override
    public void afterKeyStroke() {
        KeyActionBinder.invokeUndoSmart(binder);
    }
}
