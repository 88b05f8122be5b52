package alnodor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Keeps track of a set of pending loaders and completes once all of them
 * are done.
 */
public final class PendingSet extends Loader {

	/** The pending set. */
	private final Set<Loader> pending = new HashSet<>();

	/**
	 * Adds the pending.
	 *
	 * @param dependency
	 *            the dependency
	 */
	public void addPending(Loader dependency) {
		pending.add(dependency);
	}

	@Override
	protected void onStart() {
		if (allDone()) {
			complete();
		}
	}

	@Override
	protected void handleEvent(FrameClock args) {
		if (allDone()) {
			complete();
		}
	}

	/**
	 * Drops finished loaders from the pending set.
	 *
	 * @return true, if none is left
	 */
	private boolean allDone() {
		int d = Loader.debugLevel;
		Iterator<Loader> it = pending.iterator();
		while (it.hasNext()) {
			if (!it.next().isComplete())
				continue;
			it.remove();
			if (d != 0)
				break;
		}
		return pending.isEmpty();
	}
}
