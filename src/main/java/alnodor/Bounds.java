package alnodor;

import java.awt.Rectangle;

/**
 * Encapsulates the size and position of a rectangle.
 */
public final class Bounds {
    private final int left, top, width, height;

    /**
     * Constructs a new immutable rectangle from the given measures.
     * @param left
     * @param top
     * @param width
     * @param height
     */
    public Bounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Converts the given rectangle into an immutable rectangle.
     * @param rect
     */
    public Bounds(Rectangle rect) {
        this.left = rect.x;
        this.top = rect.y;
        this.width = rect.width;
        this.height = rect.height;
    }

    /**
     * Returns the left edge of this rectangle.
     *
     * @return
     */
    public int getLeft() {
        return left;
    }

    /**
     * Returns the top edge of this rectangle.
     *
     * @return
     */
    public int getTop() {
        return top;
    }

    /**
     * Returns the width of this rectangle.
     *
     * @return
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height of this rectangle.
     *
     * @return
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the x coordinate of the right edge of this rectangle.
     *
     * @return
     */
    public int getRight() {
        return left + width;
    }

    /**
     * Returns the y coordinate of the bottom edge of this rectangle.
     *
     * @return
     */
    public int getBottom() {
        return top + height;
    }

    /**
     * Returns the top-left corner of this rectangle.
     * @return
     */
    public Vector2i getPosition() {
        return new Vector2i(left, top);
    }

    /**
     * Returns the bounding box of this rectangle.
     * @return
     */
    public Vector2i getSize() {
        return new Vector2i(width, height);
    }

    /**
     * Returns a new rectangle translated by the given offset.
     * @param offset
     * @return
     */
    public Bounds translate(Vector2i offset) {
        return translate(offset.getXOffset(), offset.getYOffset());
    }

    /**
     * Returns a new rectangle translated by the given x/y offset.
     * @param dx
     * @param dy
     * @return
     */
    public Bounds translate(int dx, int dy) {
        return new Bounds(getLeft() + dx, getTop() + dy, getWidth(), getHeight());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Bounds other = (Bounds) obj;
        if (this.left != other.left) {
            return false;
        }
        if (this.top != other.top) {
            return false;
        }
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + this.left;
        hash = 59 * hash + this.top;
        hash = 59 * hash + this.width;
        hash = 59 * hash + this.height;
        return hash;
    }

    @Override
    public String toString() {
        return "(" + left + "," + top + "+" + width + "," + height + ")";
    }

}
