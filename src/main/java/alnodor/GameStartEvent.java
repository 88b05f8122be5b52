package alnodor;

/**
 * Message the table posts to the game when a game starts: draws who opens and hands the draw to the table.
 */
final class GameStartEvent implements Runnable {
    private final Game game;

    GameStartEvent(Game game) {
        this.game = game;
    }

    @Override
    public void run() {
        ComputerPlayer draw = new ComputerPlayer();
        draw.planOpening(game.getScreen().getRack());
        game.getListener().onPlayerChanged(draw);
    }
}
