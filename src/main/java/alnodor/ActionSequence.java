package alnodor;

/**
 * Runs the loaders that {@link #deal()} adds one after another, and finishes
 * after the last one once it is allowed to finish.
 */
abstract class ActionSequence extends Loader {
	private final ActionQueue steps = new ActionQueue();
	private boolean finished;

	ActionSequence(boolean finished) {
		this.finished = finished;
	}

	/** Adds the steps of the sequence; called when it starts. */
	protected abstract void deal();

	protected final void add(Loader step) {
		steps.enqueue(step);
	}

	@Override
	protected void finish() {
		this.finished = true;
	}

	@Override
	protected final void onStart() {
		deal();
		checkComplete();
	}

	@Override
	protected final void handleEvent(FrameClock clock) {
		steps.dispatch(clock);
		checkComplete();
	}

	private void checkComplete() {
		if (finished && steps.isIdle()) {
			super.finish();
		}
	}
}
