package alnodor;

/**
 * Shows the board snapshots of the players, each on the event thread once the game has started.
 */
final class SnapshotDispatcher {
	private final Game game;

	SnapshotDispatcher(Game game) {
		this.game = game;
	}

	void dispatch(int index, GameSnapshot data) {
		BaseGame.runOnEdt(new IndexedTask(this, index, data));
	}

	static Game getGame(SnapshotDispatcher dispatcher) {
		return dispatcher.game;
	}
}
