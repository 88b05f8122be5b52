package alnodor;

/**
 * Runs a value between 0 and 1 over a given time, driven by frame times.
 */
public final class Animator {
    private float value;
    private float target;
    private float rate = 0f;
    private FrameClock clock = null;
    private long lastNanos;

    public Animator() {
        this(0f);
    }

    public Animator(float value) {
        this.value = value;
        this.target = value;
    }

    /** Runs the full range in the given direction, taking duration seconds. */
    public void start(Direction direction, float duration) {
        start(direction, duration, direction == Direction.UP ? 0f : 1f);
    }

    /** Runs in the given direction from the value from, at the rate of the full range in duration seconds. */
    public void start(Direction direction, float duration, float from) {
        target = direction == Direction.UP ? 1f : 0f;
        value = duration > 0f ? Math.min(Math.max(0f, from), 1f) : target;
        rate = duration > 0f ? 1f / duration : 0f;
        if (clock != null) {
            lastNanos = clock.getLastNanos();
        }
    }

    /** Lets the value follow the frames of the clock by itself. */
    public void start(FrameClock clock) {
        this.clock = clock;
        lastNanos = clock.getLastNanos();
    }

    public void advance(Event frame) {
        step(frame.getElapsed());
    }

    private void step(float seconds) {
        float delta = rate * seconds;
        value = value < target ? Math.min(target, value + delta) : Math.max(target, value - delta);
    }

    public float getValue() {
        if (clock != null) {
            long now = clock.getLastNanos();
            step((now - lastNanos) / 1e9f);
            lastNanos = now;
        }
        return value;
    }

    public float getTarget() {
        return target;
    }

    public boolean isFinished() {
        return getValue() == target;
    }
}
