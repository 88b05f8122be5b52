/*
 * Action sequence that, when dealt, reads the required draw count; if it is positive, it clears
 * the selected player and queues one draw through playNext, ending the owner's turn afterwards
 * only when GameMove.active is set, and otherwise ends the turn at once.
 */
package alnodor;

class TurnTask extends ActionSequence {
    private final Game game;
    private final GameScreen2 state;
    private int moves;

    final Config2 owner;

    public TurnTask(Config2 player, Game ctx) {
        super(true);
        owner = player;
        this.game = ctx;
        this.state = game.getHost();
    }

    @Override
    protected void deal() {
        moves = state.getSettings().getRequiredDraws();
        if (moves > 0) {
            state.selectPlayer(-1);
            playNext();
            if (!GameMove.active)
                return;
        }
        owner.endTurn(state);
    }

    private void playNext() {
        // Each call handles one draw: peeks the top of the draw pile, places it at the owner's
        // seat, queues its animation, logs it, then queues a ReleaseTask; advance lets other tasks
        // call this again. The counter drops only when game option 123 is enabled.
        if (moves > 0) {
            if (game.getOptions().isEnabled(123))
                moves--;
            final TilePiece tile = state.getBoard().getDrawPile().peek();
            if (tile != null) {
                final TileRenderer move = new TileRenderer(state);
                move.setTile(tile);
                move.place(state, Config2.getSeat(owner));
                add(move.createAnimation(game));
                game.getMoveLog().onTurnChanged(move, false);
                // When the pile is exhausted under debug settings, a SubmitTask is queued after
                // the draw animation.
                if (state.getBoard().getDrawPile().isExhausted() && state.getSettings().isDebug()) {
                    add(new SubmitTask(this));
                }
            }
            add(new ReleaseTask(this));
            if (!GameMove.active)
                return;
        }
        state.getBoard2().refreshViews();
    }

    static GameScreen2 getState(TurnTask task) {
        return task.state;
    }

    static Game getGame(TurnTask task) {
        return task.game;
    }

    static void advance(TurnTask task) {
        task.playNext();
    }
}
