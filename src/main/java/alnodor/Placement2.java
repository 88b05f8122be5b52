package alnodor;

/** One state of a turn kept for undo and redo: board, phase and the tile layout of the view. */
final class Placement2 {
    private final GameSnapshot board;
    private final Action4 phase;
    private final GameSnapshot layout;

    /** The given board and phase, with the view's current layout. */
    Placement2(GameScreen2 host, GameSnapshot snapshot, Action4 action) {
        this.board = new GameSnapshot(host, snapshot);
        this.phase = action.copyWith(host);
        this.layout = host.getBoard2().createSnapshot();
    }

    /** The current state of the host. */
    Placement2(GameScreen2 host) {
        this(host, host.getBoard(), host.getPhase());
    }

    /** Whether the host's board is still the one kept here. */
    boolean accepts(GameScreen2 host) {
        return board.matches(host.getBoard());
    }

    boolean isValid() {
        return board.getTable().isComplete();
    }

    GameSnapshot getBoardData() {
        return board;
    }

    Action4 getPhaseData() {
        return phase;
    }

    GameSnapshot getLayout() {
        return layout;
    }
}
