package alnodor;

/**
 * A declaration made by a player, scored with the given scoring mode.
 */
final class MoveRecord {
    private final ScoringMode mode;
    private final int player;

    MoveRecord(ScoringMode mode, int player) {
        this.mode = mode;
        this.player = player;
    }

    ScoringMode getMode() {
        return mode;
    }

    int getPlayer() {
        return player;
    }
}
