package alnodor;

/** Main axis of a row of tiles or of a curved path. */
public enum Orientation {
    HORIZONTAL(new Vec2(1f, 0f)),
    VERTICAL(new Vec2(0f, 1f));

    private final Vec2 direction;

    Orientation(Vec2 direction) {
        this.direction = direction;
    }

    /** Unit vector along the axis. */
    static Vec2 directionOf(Orientation o) {
        return o.direction;
    }
}
