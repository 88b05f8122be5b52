package alnodor;

/**
 * Moves the dragged tiles of a {@link RackView} from where they were let go to the point where the
 * drop target took them, then hands the event to the drop target.
 */
final class HandAnimation extends Loader {
    private final RackView view;
    private final Callback target;
    private final Vec2 from;
    private final TileEvent event;
    private float elapsed;

    HandAnimation(RackView view, Callback target, Vec2 from, TileEvent event) {
        this.view = view;
        this.target = target;
        this.from = from;
        this.event = event;
    }

    @Override
    protected void onStart() {
        elapsed = 0f;
        view.setPosition(from);
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        Vec2 to = event.getAnchor() != null ? event.getAnchor() : from;
        float duration = GameConfig.getPadding();
        elapsed += clock.getElapsed();
        float t = duration > 0f ? Math.min(1f, elapsed / duration) : 1f;
        view.setPosition(new Vec2(from.getX() + t * (to.getX() - from.getX()), from.getY() + t * (to.getY() - from.getY())));
        if (t >= 1f) {
            RackView.setAnimation(view, null);
            target.onCommit(event);
            target.onDone();
            finish();
        }
    }
}
