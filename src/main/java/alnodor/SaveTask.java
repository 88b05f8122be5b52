package alnodor;

/** Switches the turn log on or off. */
class SaveTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    SaveTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        GameScreen2 screen = KeyActionBinder.appOf(owner).getScreen();
        screen.setTurnLock(!screen.setTurnLock(false));
    }
}
