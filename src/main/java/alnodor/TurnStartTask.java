/*
 * Builds the step sequence for a computer player's turn. If a turn abort is flagged, deal()
 * returns early through cancel(). Otherwise it shows a status panel, snapshots the state onto the
 * board, deactivates board turns and clears the selected player. For a player that has not opened
 * yet, it queues a pause, then a tile move followed by a pause for each playable rack index. It
 * always ends with a turn-end step.
 */
package alnodor;

import java.util.Iterator;

class TurnStartTask extends ActionSequence {
    private final Game session;
    private StatusPanel phase;
    final ComputerPlayer controller;

    public TurnStartTask(ComputerPlayer computerPlayer, Game game) {
        super(false);
        controller = computerPlayer;
        session = game;
    }

    @Override
    protected void deal() {
        boolean flag = GameMove.active;
        if (Turn.aborted) {
            cancel();
            return;
        }

        phase = new StatusPanel(controller, session, this);
        phase.refresh();
        session.getState().setBoard(new GameSnapshot(session.getState()));
        session.getState().getBoard2().setTurnActive(false);
        session.getState().selectPlayer(-1);
        if (!ComputerPlayer.isOpened(controller)) {
            add(new CountdownTrigger(GameConfig.getInset()));
            Iterator iterator = session.getState().getRack().getPlayableIndices().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                int i = ((Integer) iterator.next()).intValue();
                add(new TileMoveStep(this, i));
                add(new CountdownTrigger(GameConfig.getInset()));
            } while (!flag);
        }
        add(new TurnEndStep(this));
    }

    /**
     * This needs deal() to have run past the abort check, because phase is set only there.
     */
    protected void stopPhase() {
        phase.stop();
    }

    /**
     * Re-enables the board turn that deal() switches off, then finishes the sequence.
     */
    void cancel() {
        session.getState().getBoard2().setTurnActive(true);
        finish();
    }

    static Game getSession(TurnStartTask task) {
        return task.session;
    }

    static StatusPanel getPhase(TurnStartTask task) {
        return task.phase;
    }
}
