package alnodor;

/**
 * The turn handler a screen uses unless it makes its own: builds boards and turn phases from a game state,
 * and keeps whether turns go on.
 */
class DefaultTurnHandler implements TurnHandler {
    private boolean enabled = false;
    private boolean paused = false;
    private boolean locked = false;
    private boolean finished = false;

    public boolean isEnabled() {
        return enabled && !finished;
    }

    public boolean isActive() {
        return isEnabled() && !paused && !locked;
    }

    public boolean accepts(Flags ps) {
        return isActive() && ps.isEnabled();
    }

    public boolean isFinished() {
        return finished;
    }

    public AbstractAppPanel resolveTarget(Provider ac) {
        return ac.getSource();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isLocked() {
        return locked;
    }

    public ComputerPlayer buildView(Rack2 hand) {
        return new ComputerPlayer();
    }

    public void reset() {
        enabled = true;
        paused = false;
        locked = false;
        finished = false;
    }

    public GameSnapshot buildFrame(GameState3 state) {
        return new GameSnapshot(state);
    }

    public Action4 buildFrameAt(GameState3 state, int index) {
        return new MeldTurnState(state, index);
    }
}
