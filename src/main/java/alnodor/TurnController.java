/*
 * Keeps one rack view as its child, starting with a MeldRackPane, and passes size changes on to
 * it. switchMode swaps it for a TileRowView, or back, when the scene's layout mode changes. build
 * returns a PickupCallback for a primary pickup inside the bounds during a MeldTurnState and
 * otherwise defers to the parent class.
 */
package alnodor;

/**
 * Holds the active rack view and switches between {@link TileRowView} and
 * {@link MeldRackPane} when the scene's layout mode changes.
 */
final class TurnController extends StateHolder implements ValueSupplier {
	private final Game game;
	private TimedAction strategy;

	public TurnController(Game game) {
		super(game);
		this.game = game;
		this.strategy = new MeldRackPane(game, LayoutConstraint.OFF, this);
		addChild(strategy);
	}

	@Override
	public Hand getTile() {
		return game.getState().getHandZone();
	}

	public TimedAction getStrategy() {
		return strategy;
	}

	@Override
	protected void onStateChanged(FloatRect state) {
		super.onStateChanged(state);
		// Each state change passes the new size on to the current view.
		strategy.setSecond(state.getSize());
	}

	void switchMode(CardScene newMode) {
		switch (newMode.getLayoutMode()) {
		case CARDS:
			// Returning when the view already has the target type avoids rebuilding it; otherwise
			// the old view is removed before the new one is added and laid out.
			if (strategy instanceof TileRowView)
				return;
			removeChild(strategy);
			strategy = new TileRowView(game, LayoutConstraint.OFF, this);
			addChild(strategy);
			strategy.refreshLayout();
			// When GameView2.debugMode is set, this branch does not return and continues into the
			// TILES case.
			if (!GameView2.debugMode)
				return;
		case TILES:
			if (strategy instanceof MeldRackPane)
				return;
			removeChild(strategy);
			strategy = new MeldRackPane(game, LayoutConstraint.OFF, this);
			addChild(strategy);
			strategy.refreshLayout();
		default:
		}
	}

	void refresh() {
		strategy.refreshLayout();
	}

	float getProgress() {
		return strategy.recompute();
	}

	boolean isFinished() {
		return strategy.isEligible();
	}

	float recompute() {
		return strategy.getWeight();
	}

	@Override
	public SelectionCallback build(InputEvent2 event) {
		final TileEvent tileEvent = (TileEvent) event;
		if (tileEvent.isPrimary() && getBounds().contains(tileEvent.getPosition())
				&& tileEvent.getMode() == MoveKind.PICKUP) {
			// A primary pickup in bounds in any other phase falls through to the parent class's
			// build.
			if (game.getState().getPhase() instanceof MeldTurnState) {
				return new PickupCallback(this, null);
			}
		}
		return super.build(event);
	}

	static Game gameOf(TurnController controller) {
		return controller.game;
	}

}
