package alnodor;

import java.util.Set;

/**
 * Turns a set of selected tiles into a {@link DeferredAction} and shows it
 * in a {@link PopupOverlay} at the given position.
 */
public final class ActionDispatcher {
	private final Game game;
	private final HandLayoutEditor board;
	private final Vector2i position;

	public ActionDispatcher(Game gameInstance,
			HandLayoutEditor board, Vector2i lastPos) {
		this.game = gameInstance;
		this.board = board;
		this.position = lastPos;
	}

	/**
	 * Builds a DeferredAction with the supplied tiles and shows it in a
	 * popup at the given position.
	 *
	 * @param pos
	 *            the position of the popup
	 * @param specs
	 *            the tiles the user selected
	 */
	public void dispatch(Vec2 pos, Set<LayoutAction> specs) {
		final DeferredAction action = new DeferredAction(this, game,
				specs);
		new PopupOverlay(action, pos).show();
	}

	static Vector2i positionOf(ActionDispatcher dispatcher) {
		return dispatcher.position;
	}

	static HandLayoutEditor boardOf(ActionDispatcher dispatcher) {
		return dispatcher.board;
	}

	static Game gameOf(ActionDispatcher dispatcher) {
		return dispatcher.game;
	}

}
