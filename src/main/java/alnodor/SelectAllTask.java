/*
 * Key binding handler that, after its key stroke, runs the owner binder's stored execute action.
 */
package alnodor;

class SelectAllTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    SelectAllTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.invokeExecuteStored(owner);
    }
}
