package alnodor;

/** Saves the game's board under the local player's name into the save folder. */
class SaveTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    SaveTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        Game game = KeyActionBinder.appOf(owner);
        new SessionSaveTask(game, game.getUser().getData()).start();
    }
}
