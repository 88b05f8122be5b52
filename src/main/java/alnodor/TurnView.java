package alnodor;

/**
 * Hands the outcome of a turn to the screen: the rack snapshot and rules it
 * leaves, then, once started, resets the screen's turn to its kept state.
 */
final class TurnView {
	private final Game game;

	TurnView(Game game) {
		this.game = game;
	}

	/** Puts the rack back to the snapshot; {@code null} keeps it. */
	void apply(Snapshot snapshot) {
		if (snapshot != null) {
			game.getBoard().getHandPanel().setScrollState(snapshot);
		}
	}

	void apply(Move rules) {
		game.getScreen().setSettings(rules);
	}

	void start() {
		game.getController().schedule(new ResetTask2(this, game.getScreen()));
	}
}
