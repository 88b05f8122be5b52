package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the turn of a computer seat: a {@link TurnPlayer} works on a copy of the game state off the event thread
 * and hands the moves it makes back to the game.
 */
final class Config2 {
    public static int flag;
    public static int debugLevel;

    private final Game game;
    private final int seat;
    private final Object lock = new Object();
    // a seat that only looks for a play (check) keeps its moves to its own copy
    private boolean lookOnly;

    Config2(Game game, int seat) {
        this.game = game;
        this.seat = seat;
    }

    /** Starts the seat's turn from the given board. */
    void play(GameSnapshot snapshot) {
        GameState3 state = new GameState3(game.getScreen());
        state.setBoard(snapshot);
        state.selectPlayer(seat);
        TurnPlayer player = new TurnPlayer(this, state, null);
        game.getManager().register(this);
        new Thread(player::play).start();
    }

    /** The strength of the seat's player, from its adaptive level; a seat without one plays the default style. */
    Difficulty getDifficulty() {
        AdaptiveLevel level = game.getScreen().getRack().slot(seat).getState();
        return level == null ? AdaptiveLevel.defaultStyle : level.toStyle();
    }

    Object getLock() {
        return lock;
    }

    DiagnosticLog getLog() {
        return game.getLogger();
    }

    void reportError(Exception e) {
        game.getLogger().logException(e);
    }

    /** Hands the moves to the game. */
    void publishActions(List<? extends GameMove> actions) {
        if (lookOnly) {
            return;
        }
        post(new CardRefresh(this, new ArrayList<GameMove>(actions)));
    }

    void publishSnapshot(GameSnapshot snapshot) {
        post(() -> game.getListener().onMeldChanged(snapshot));
    }

    /** Tells the table that the seat's turn is over, with the board it leaves; a seat whose hand is out ends the game, as a player's turn does. */
    void endTurn(GameState3 state) {
        GameSnapshot board = state.getBoard();
        post(() -> {
            if (!game.getScreen().checkGameOver()) {
                game.getListener().onMeldRemoved(board);
            }
        });
        post(new DeferredCall3(this));
    }

    /** The seat ends the round: marked on the state it plays on, and declared in the game. */
    void endRound(GameState3 state) {
        state.getBoard().declare(seat);
        post(() -> game.getScreen().commitMove());
    }

    /** Hands the outcome of a move played for the local seat to the menus. */
    static void applyResult(Config2 c, boolean played, boolean fallback) {
        c.post(new MenuStateUpdater(c, played, fallback));
    }

    /** Redraws the game's views. */
    static void refresh(Config2 c) {
        c.post(() -> c.game.getScreen().getBoard2().resetViews());
    }

    /** Hands the work to the game: it runs on the game's next frame, in its loop, as the user's input does. */
    private void post(Runnable work) {
        game.getController().getQueue().add(work::run);
    }

    /** Whether the current player of the state has a play: a computer player looks for one on a copy. */
    static boolean check(GameState3 state, SearchContext context) {
        Config2 seat = new Config2(state.getHost(), state.getCurrentPlayer());
        seat.lookOnly = true;
        return new TurnPlayer(seat, new GameState3(state), context).tryPlay();
    }

    /** True when the seat's turn is over before its moves arrive: they are then dropped. */
    static boolean shouldReset(Config2 c) {
        return c.game.getScreen().getCurrentPlayer() != c.seat;
    }

    static int getSeat(Config2 c) {
        return c.seat;
    }

    static Game getContext(Config2 c) {
        return c.game;
    }

    static Game getGame(Config2 c) {
        return c.game;
    }
}
