/*
 * Slides a hand's tiles in or out: callers add tiles, then call prepare before the step starts.
 * Duration defaults to zero, so a step started without prepare ends at once. Otherwise each frame
 * adds the clock's elapsed time, repaints the main panel and finishes once the duration is
 * reached.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides tiles into or out of a player's hand over a short time, repainting the game view on each frame.
 */
final class TileAnimation extends Loader {
    private static final float DURATION = 0.3f;

    private final Game app;
    private final LayoutConstraint constraint;
    private final List<TilePiece> incoming = new ArrayList<>();
    private final List<TilePiece> outgoing = new ArrayList<>();
    private int player = -1;
    private float duration;
    private float elapsed;

    TileAnimation(Game app, LayoutConstraint constraint) {
        this.app = app;
        this.constraint = constraint;
    }

    void addIncoming(TilePiece tile) {
        incoming.add(tile);
    }

    void addOutgoing(TilePiece tile) {
        outgoing.add(tile);
    }

    void setPlayer(int player) {
        this.player = player;
    }

    void prepare() {
        elapsed = 0f;
        // && binds tighter than ||, so the duration is zero when both lists are empty or the
        // constraint is not ON; one incoming tile under ON gives 0.3.
        duration = incoming.isEmpty() && outgoing.isEmpty() || constraint != LayoutConstraint.ON ? 0f : DURATION;
    }

    @Override
    protected void onStart() {
        if (duration <= 0f) {
            finish();
        }
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        // With frames of 0.2 each, elapsed goes 0.2 then 0.4, so the step ends on the second
        // frame.
        elapsed += clock.getElapsed();
        app.getMainPanel().repaint();
        if (elapsed >= duration) {
            finish();
        }
    }
}
