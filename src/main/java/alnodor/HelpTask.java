/*
 * Key handler that, after its key stroke, asks the owning binder to show the meld options.
 */
package alnodor;

class HelpTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    HelpTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.invokeShowMeldOptions(owner);
    }
}
