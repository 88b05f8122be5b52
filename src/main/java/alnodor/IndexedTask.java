/*
 * When run, shows a snapshot for one slot index on the game display, passing that rack slot's
 * standing. Does nothing if the game has not started.
 */
package alnodor;

class IndexedTask extends BaseTaskRunnable {
	final SnapshotDispatcher owner;
	final int index;
	final GameSnapshot data;

	IndexedTask(SnapshotDispatcher owner, int index, GameSnapshot data) {
		this.owner = owner;
		this.index = index;
		this.data = data;
	}

	@Override
	protected void onRun() {
		if (SnapshotDispatcher.getGame(this.owner).getState().isStarted()) {
			SnapshotDispatcher.getGame(this.owner).getDisplay().showSnapshot(this.index, this.data, SnapshotDispatcher.getGame(this.owner).getState().getRack().slot(this.index).getStanding());
		}
	}
}
