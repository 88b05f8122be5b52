package alnodor;

import java.util.Iterator;

class TurnStartTask extends StepSequence {
    private final Game session;
    private StatusPanel phase;
    final ComputerPlayer controller;

    public TurnStartTask(ComputerPlayer computerPlayer, Game game) {
        super(false);
        controller = computerPlayer;
        session = game;
    }

    @Override
    protected void perform() {
        boolean flag = GameMove.active;
        if (Turn.aborted) {
            cancel();
            return;
        }

        phase = new StatusPanel(controller, session, this);
        phase.refresh();
        session.getState().setSnapshot(new GameSnapshot(session.getState()));
        session.getState().getBoard2().setLocked(true);
        session.getState().setSelectedIndex(-1);
        if (!ComputerPlayer.isOpened(controller)) {
            addStep(new CountdownTrigger(GameConfig.getInset()));
            Iterator iterator = session.getState().getHand().getIndices().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                int i = ((Integer) iterator.next()).intValue();
                addStep(new TileMoveStep(this, i));
                addStep(new CountdownTrigger(GameConfig.getInset()));
            } while (!flag);
        }
        addStep(new TurnEndStep(this));
    }

    @Override
    protected void stopPhase() {
        phase.stop();
    }

    void cancel() {
        session.getState().getBoard2().setLocked(false);
        finish();
    }

    static Game getSession(TurnStartTask task) {
        return task.session;
    }

    static StatusPanel getPhase(TurnStartTask task) {
        return task.phase;
    }
}
