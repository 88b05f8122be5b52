/*
 * Immutable integer two-dimensional offset with component-wise addition, value equality and a
 * matching hash.
 */
package alnodor;

public final class Vector2i {
    private final int xOffset;
    private final int yOffset;

    public static final Vector2i ORIGIN = new Vector2i(0, 0);
    public static final Vector2i DIAGONAL = new Vector2i(1, 1);

    public Vector2i(int xOffset, int yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    /**
     * Returns a new instance; for example, (1,1) added to (2,-3) gives (3,-2).
     */
    public Vector2i add(Vector2i other) {
        return new Vector2i(this.getXOffset() + other.getXOffset(), this.getYOffset() + other.getYOffset());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Because the class is final, this check accepts exactly the Vector2i instances.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Vector2i other = (Vector2i) obj;
        if (this.xOffset != other.xOffset) {
            return false;
        }
        if (this.yOffset != other.yOffset) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For (1,1) the hash is 5*47+1 = 236, then 236*47+1 = 11093; large offsets wrap on int
        // overflow.
        int hash = 5;
        hash = 47 * hash + this.xOffset;
        hash = 47 * hash + this.yOffset;
        return hash;
    }

    @Override
    public String toString() {
        // Formats as "(3,-2)" with no space after the comma.
        return "(" + xOffset + "," + yOffset + ")";
    }
}
