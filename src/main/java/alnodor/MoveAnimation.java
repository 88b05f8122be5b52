/*
 * Each half second of frame time, selects the row of the next seat on the view, so the first seat
 * shows only after one step. After the last seat it refreshes the views and finishes; an empty
 * list finishes at start.
 */
package alnodor;

import java.util.List;

/**
 * Points out the given seats on the game view one after another, then redraws the view.
 */
final class MoveAnimation extends Loader {
    private static final float STEP = 0.5f;

    private final GameView2 board;
    private final List<Integer> seats;
    private int next = 0;
    private float elapsed = 0f;

    MoveAnimation(GameView2 board, List<Integer> seats) {
        this.board = board;
        this.seats = seats;
    }

    @Override
    protected void onStart() {
        if (seats.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        elapsed += clock.getElapsed();
        if (elapsed >= STEP) {
            // Resetting to zero rather than subtracting STEP means a long frame advances by one
            // seat only.
            elapsed = 0f;
            board.selectRow(seats.get(next++));
            if (next >= seats.size()) {
                board.refreshViews();
                finish();
            }
        }
    }
}
