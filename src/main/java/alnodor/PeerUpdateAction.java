package alnodor;

/**
 * Phase after a move has been sent to the peers, while the given player's turn is being shown.
 */
final class PeerUpdateAction extends Action4 {
    private final int player;

    PeerUpdateAction(Config state, int player) {
        super(state);
        this.player = player;
    }

    @Override
    public Action4 copyWith(Config newState) {
        return new PeerUpdateAction(newState, player);
    }

    @Override
    public int getPriority() {
        return player;
    }
}
