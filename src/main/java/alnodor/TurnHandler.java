/*
 * Declares the queries a turn handler answers about its state, a target panel lookup, a
 * computer-player view for a hand, a reset, and builders of snapshots and frames from a game
 * state.
 */
package alnodor;

public interface TurnHandler {

    boolean isEnabled();

    boolean isActive();

    boolean accepts(Flags ps);

    boolean isFinished();

    public AbstractAppPanel resolveTarget(Provider ac);

    public boolean isPaused();

    boolean isLocked();

    ComputerPlayer buildView(Rack2 hand);

    void reset();

    GameSnapshot buildFrame(GameState3 state);

    Action4 buildFrameAt(GameState3 state, int index);
}
