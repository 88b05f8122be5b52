package alnodor;

public final class GameSnapshot {

    private final Snapshot snapshot;

    GameSnapshot(GameView2 view) {
        this.snapshot = view.getHandPanel().capture();
    }

    public boolean matches(GameSnapshot other) {
        return this.snapshot.hasSameTiles(other.snapshot);
    }

    public void restoreInto(GameView2 view) {
        view.getHandPanel().restore(this.snapshot);
    }

}
