package alnodor;

/**
 * Starts a game when the start button is pressed.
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
        game.getScreen().setInGame(true);
    }
}
