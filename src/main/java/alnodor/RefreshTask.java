/*
 * Replaces the tracked target for the listener's move with the saved game info, then refreshes the
 * owning tracker and repaints it, in that order.
 */
package alnodor;

class RefreshTask implements Runnable {
    final SavedGameInfo info;
    final MoveListener listener;

    RefreshTask(MoveListener moveListener, SavedGameInfo info) {
        this.listener = moveListener;
        this.info = info;
    }

    @Override
    public void run()
    {
        MoveTracker.targetsOf(listener.owner).replace(
            MoveListener.getMove(listener), info);
        MoveTracker.refresh(listener.owner);
        MoveTracker.repaint(listener.owner);
    }
}
