package alnodor;

class TurnTask extends ActionSequence {
    private final Game game;
    private final GameScreen2 state;
    private int moves;

    final AutoPlayer owner;

    public TurnTask(AutoPlayer player, Game ctx) {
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
        final int lastTile = state.getTurn().getLastTile();
        state.getPlayers().getPlayer(AutoPlayer.getSeat(owner)).finishTurn(lastTile);
        state.commit(state);
    }

    private void playNext() {
        if (moves > 0) {
            if (game.getOptions().isEnabled(123))
                moves--;
            final TilePiece tile = state.getBoard().getDrawPile().peek();
            if (tile != null) {
                final TileRenderer move = new TileRenderer(state);
                move.setTile(tile);
                move.place(state, AutoPlayer.getSeat(owner));
                add(move.createAnimation(game));
                game.getMoveLog().onTurnChanged(move, false);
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
