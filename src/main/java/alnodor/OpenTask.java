/*
 * After a key stroke, calls the owning key binder's redo-all routine; it keeps no state of its
 * own.
 */
package alnodor;

class OpenTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    OpenTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.invokeRedoAll(owner);
    }
}
