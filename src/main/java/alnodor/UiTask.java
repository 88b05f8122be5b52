package alnodor;

/** A task that runs on the event dispatch thread. */
abstract class UiTask implements Runnable {
	/** Runs the task on the event dispatch thread: at once when called there. */
	public void apply() {
		BaseGame.runOnEdt(this);
	}
}
