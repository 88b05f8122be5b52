/*
 * Key binding handler whose key stroke opens a challenge through the owner binder.
 */
package alnodor;

class ShowTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    ShowTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.invokeOpenChallenge(owner);
    }
}
