package alnodor;

/**
 * Model for 2D vectors. Immutable.
 */
public final class Vec2 {

    /** Zero vector. */
    public static final Vec2 ZERO = new Vec2(0, 0);

    /** Vector (1, 1). */
    public static final Vec2 ONE = new Vec2(1, 1);

    private final float x;
    private final float y;

    /**
     * Construct from properties.
     * @param x horizontal component
     * @param y vertical component
     */
    public Vec2(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Get horizontal component.
     * @return position
     */
    public float getX() {
        return x;
    }

    /**
     * Get vertical component.
     * @return position
     */
    public float getY() {
        return y;
    }

    /** The horizontal component, read as a width. */
    public float getWidth() {
        return x;
    }

    /** The vertical component, read as a height. */
    public float getHeight() {
        return y;
    }

    /**
     * Compute length of vector.
     * @return distance between vector and origin
     */
    public float length() {
        return (float) Math.hypot(x, y);
    }

    /**
     * Test whether vector expands specified vector.
     * @param somethingElse vector for test
     * @return whether rectangle contains given point
     */
    public boolean encloses(final Vec2 somethingElse) {
        return Math.abs(x) >= Math.abs(somethingElse.x)
                && Math.abs(y) >= Math.abs(somethingElse.y);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Vec2 other = (Vec2) obj;
        if (x != other.x) {
            return false;
        }
        if (y != other.y) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 67 * hash + Float.floatToIntBits(x);
        hash = 67 * hash + Float.floatToIntBits(y);
        return hash;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }

}
