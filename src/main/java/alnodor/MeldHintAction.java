package alnodor;

/**
 * The meld hint: a computer player searches the user's hand on a copy of the game and lays out the meld it finds, as on
 * its own turn. The search runs off the event thread ({@link DeferredUpdate}).
 */
final class MeldHintAction {
    /** The preference that turns the hint off. */
    static final Object KEY = new Object();

    private final Game game;

    MeldHintAction(Game game) {
        this.game = game;
    }

    void show() {
        GameScreen2 session = game.getSession();
        Config2 seat = new Config2(game, session.getCurrentPlayer());
        new Thread(new DeferredUpdate(seat, false, new TurnPlayer(seat, new GameState3(session), null))).start();
    }
}
