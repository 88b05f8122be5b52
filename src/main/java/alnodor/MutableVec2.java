package alnodor;

/**
 * Mutable 2D vector for building {@link Vec2} values without creating intermediate objects.
 */
public final class MutableVec2 {

    float x;
    float y;

    public static MutableVec2 of(final Vec2 v) {
        return new MutableVec2().set(v);
    }

    public MutableVec2 set(final Vec2 v) {
        x = v.getX();
        y = v.getY();
        return this;
    }

    public MutableVec2 add(final Vec2 v) {
        return addScaled(1f, v);
    }

    public MutableVec2 subtract(final Vec2 v) {
        return addScaled(-1f, v);
    }

    public MutableVec2 scale(final float f) {
        x *= f;
        y *= f;
        return this;
    }

    public MutableVec2 addScaled(final float f, final Vec2 v) {
        x += f * v.getX();
        y += f * v.getY();
        return this;
    }

    /** Limits each component to the magnitude of the matching component of limit. */
    public MutableVec2 clampTo(final Vec2 limit) {
        final float lx = Math.abs(limit.getX());
        final float ly = Math.abs(limit.getY());
        x = Math.max(-lx, Math.min(lx, x));
        y = Math.max(-ly, Math.min(ly, y));
        return this;
    }

    public boolean matches(final Vec2 v) {
        return x == v.getX() && y == v.getY();
    }

    public Vec2 toVec2() {
        return new Vec2(x, y);
    }
}
