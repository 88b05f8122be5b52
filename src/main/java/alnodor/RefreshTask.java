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
        DropTargetCollector.targetsOf(listener.owner).record(
            MoveListener.getMove(listener), info);
        DropTargetCollector.refresh(listener.owner);
        DropTargetCollector.repaint(listener.owner);
    }
}
