/*
 * After a key stroke, switches the app's screen into game mode; if a game is already running,
 * nothing changes.
 */
package alnodor;

/** Starts a game when none is running. */
class NewGameTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    NewGameTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        GameScreen2 screen = KeyActionBinder.appOf(owner).getScreen();
        if (!screen.isInGame()) {
            screen.setInGame(true);
        }
    }
}
