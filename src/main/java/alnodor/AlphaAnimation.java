package alnodor;

/**
 * Fades the shadow of a {@link ShadowLayer} from its current alpha to a target alpha in the given time.
 */
final class AlphaAnimation extends Loader {
    private final ShadowLayer layer;
    private final float target;
    private final float duration;
    private float startAlpha;
    private float elapsed;

    AlphaAnimation(ShadowLayer layer, float target, float duration) {
        this.layer = layer;
        this.target = target;
        this.duration = duration;
    }

    @Override
    protected void onStart() {
        startAlpha = layer.getAlpha();
        elapsed = 0f;
        if (duration <= 0f) {
            layer.setAlpha(target);
            finish();
        }
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        elapsed += clock.getElapsed();
        float t = Math.min(1f, elapsed / duration);
        layer.setAlpha(startAlpha + t * (target - startAlpha));
        if (t >= 1f) {
            finish();
        }
    }
}
