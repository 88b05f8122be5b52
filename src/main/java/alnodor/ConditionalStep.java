package alnodor;

public class ConditionalStep extends Loader {

	private final WorkerThread checker;
	final CacheBase host;

	public ConditionalStep(CacheBase host, WorkerThread checker) {
		this.host = host;
		this.checker = checker;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void handleEvent(Event e) {
		if (checker.isRunning()) {
			finish();
		}
	}
}
