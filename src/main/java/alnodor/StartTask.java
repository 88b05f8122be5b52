package alnodor;

/**
 * Starts a game when the start button is pressed: the user and two computer players are seated at a new table
 * under the current rules, and the table starts.
 */
final class StartTask implements Runnable {
    final StartButtonAction button;
    final Game game;

    StartTask(StartButtonAction button, Game game) {
        this.button = button;
        this.game = game;
    }

    @Override
    public void run() {
        new SavedGameInfo(null, 3, 0).placeOn(game, game.getScreen().getSettings());
    }
}
