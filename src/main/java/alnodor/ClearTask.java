package alnodor;

/** Takes back the moves of the player's turn that are not yet submitted. */
class ClearTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    ClearTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        GameScreen2 screen = KeyActionBinder.appOf(owner).getScreen();
        if (screen.isMyTurn() && !screen.isAnimating()) {
            screen.performAction(UndoAction.UNDO_ALL);
        }
    }
}
