/*
 * Immutable float rectangle stored as an origin plus a size, with derived edges, centre and
 * several overlap tests. contains uses half-open bounds, containsRect accepts touching edges, and
 * containsLoosely widens this rectangle by a relative tolerance before it tests. equals and
 * hashCode compare all four fields exactly.
 */
package alnodor;

import java.awt.geom.Rectangle2D;

public final class FloatRect
{
    private final float x;
    private final float y;
    private final float width;
    private final float height;
    /**
     * Zero origin and zero size, so isEmpty returns true for it.
     */
    public static final FloatRect EMPTY = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    public static boolean debugFlag;

    public FloatRect(float x, float y, float width, float height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public FloatRect(Rectangle2D rect)
    {
        this.x = (float)rect.getX();
        this.y = (float)rect.getY();
        this.width = (float)rect.getWidth();
        this.height = (float)rect.getHeight();
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public float getRight()
    {
        return x + width;
    }

    public float getBottom()
    {
        return y + height;
    }

    public Vec2 getPosition()
    {
        return new Vec2(x, y);
    }

    public Vec2 getSize()
    {
        return new Vec2(width, height);
    }

    public Vec2 getCenter()
    {
        return new Vec2(x + width / 2.0F, y + height / 2.0F);
    }

    public boolean contains(Vec2 z)
    {
        // Half-open: a point on the left or top edge is inside, but one on the right or bottom
        // edge is not. For (0,0)+(10,10), the point (0,0) is inside and (10,5) is outside.
        return x <= z.getX() && y <= z.getY() && getRight() > z.getX() && getBottom() > z.getY();
    }

    public boolean containsRect(FloatRect h)
    {
        // Despite the name, this tests for intersection and counts shared edges. (0,0)+(10,10) and
        // (10,10)+(5,5) touch only at a corner and still pass.
        return x <= h.getRight() && y <= h.getBottom() && getRight() >= h.x && getBottom() >= h.y;
    }

    /**
     * True when the other rectangle fits inside this one after each edge is pushed outward by 0.1%
     * of its own coordinate. With a right edge at 1000, h may reach 1001.
     */
    public boolean containsLoosely(FloatRect h)
    {
        float right = getRight();
        float bottom = getBottom();
        return x - tolerance(x) <= h.x && y - tolerance(y) <= h.y
                && right + tolerance(right) >= h.getRight() && bottom + tolerance(bottom) >= h.getBottom();
    }

    private static float tolerance(float value)
    {
        // The slack is relative to the value, so an edge at 0 gets no slack at all.
        return Math.abs(value * 1E-3F);
    }

    public boolean isEmpty()
    {
        // Both dimensions must be zero. A rectangle 0 wide and 5 high is not empty.
        return width == 0.0F && height == 0.0F;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        FloatRect h = (FloatRect)obj;
        if(x != h.x)
            return false;
        if(y != h.y)
            return false;
        if(width != h.width)
            return false;
        if(height != h.height)
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        boolean debug = debugFlag;
        int hash = 7;
        hash = 97 * hash + Float.floatToIntBits(x);
        hash = 97 * hash + Float.floatToIntBits(y);
        hash = 97 * hash + Float.floatToIntBits(width);
        hash = 97 * hash + Float.floatToIntBits(height);
        // With debugFlag set, each hash computation also increments AppContext2.instanceCount.
        if(debug)
        {
            int count = 1 + AppContext2.instanceCount;
            AppContext2.instanceCount = count;
        }
        return hash;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("(").append(x).append(",").append(y).append("+").
               append(width).append(",").append(height).append(")").toString();
    }

    public static FloatRect of(Vec2 a, Vec2 b)
    {
        // The second vector gives the width and height, not the opposite corner.
        return new FloatRect(a.getX(), a.getY(), b.getX(), b.getY());
    }
}
