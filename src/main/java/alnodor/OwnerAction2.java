/*
 * Key binding whose after-keystroke hook triggers undo on the owning binder.
 */
package alnodor;

class OwnerAction2 extends KeyBindingHandler {
    final KeyActionBinder owner8;

    OwnerAction2(KeyActionBinder keyActionBinder) {
        super(keyActionBinder, null);
        owner8 = keyActionBinder;
    }

    @Override
    public void afterKeyStroke() {
        KeyActionBinder.invokeUndo(owner8);
    }
}
