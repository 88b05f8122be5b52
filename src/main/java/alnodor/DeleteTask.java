/*
 * After each key stroke, asks the owning binder to show its help.
 */
package alnodor;

class DeleteTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    DeleteTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.invokeShowHelp(owner);
    }
}
