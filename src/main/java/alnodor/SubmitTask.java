package alnodor;

/**
 * Records a {@link ShuffleSetup} in the game history, applies it and clears
 * the board.
 */
class SubmitTask extends BaseTaskRunnable {
	final TurnTask game;

	SubmitTask(TurnTask view) {
		super();
		game = view;
	}

	@Override
	protected void onRun() {
		ShuffleSetup action = new ShuffleSetup(TurnTask.getState(game));
		TurnTask.getGame(game).getHistory().onTurnChanged(action, false);
		action.applyTo(TurnTask.getGame(game));
		TurnTask.getState(game).getBoard2().resetViews();
	}
}
