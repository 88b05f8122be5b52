/*
 * A loader step that waits until the given worker thread stops running, then finishes on the next
 * handled event.
 */
package alnodor;

public class ConditionalStep extends Loader {

	private final WorkerThread checker;
	final CacheBase host;

	public ConditionalStep(CacheBase host, WorkerThread checker) {
		this.host = host;
		this.checker = checker;
	}

	@Override
	protected void onStart() {
	}

	@Override
	protected void handleEvent(FrameClock clock) {
		if (!checker.isRunning()) {
			finish();
		}
	}
}
