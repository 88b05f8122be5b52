package alnodor;

/**
 * The local player going out: the state with the hand played out, handed to the other side.
 */
final class Submission extends GameMove {
    private final GameState3 snapshot;

    Submission(GameState3 snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void applyTo(Game game) {
        game.getScreen().notifyPeer(snapshot);
    }

    @Override
    public void applyToBoard(Config config) {
    }

    @Override
    public void writeBody(IndentedWriter writer) {
        writer.writeText(snapshot.serialize(true));
    }
}
