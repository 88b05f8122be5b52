package alnodor;

/**
 * Hands a move request to the table on a thread of its own.
 */
final class MoveDispatch extends Thread {
    private final Game app;
    private final StateRecord move;

    MoveDispatch(Game app, StateRecord move) {
        this.app = app;
        this.move = move;
        setDaemon(true);
    }

    @Override
    public void run() {
        app.getListener().onEvent(move);
    }
}
