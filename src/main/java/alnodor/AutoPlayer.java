package alnodor;

/** A seat played by the computer. */
final class AutoPlayer {
    private final int seat;

    AutoPlayer(int seat) {
        this.seat = seat;
    }

    static int getSeat(AutoPlayer player) {
        return player.seat;
    }
}
