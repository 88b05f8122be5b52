package alnodor;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Maps world units of the scene to device pixels by a uniform scale, for an output of a given size
 * in pixels.
 */
public final class Viewport {
    private final float scale;
    private final Vector2i size;

    public Viewport(float scale, Vector2i size) {
        this.scale = scale;
        this.size = size;
    }

    public float getScale() {
        return scale;
    }

    /** Size of the output in device pixels. */
    public Vector2i getSize() {
        return size;
    }

    /** The whole output in world units. */
    public FloatRect getBounds() {
        return new FloatRect(0f, 0f, size.getXOffset() / scale, size.getYOffset() / scale);
    }

    /** Size of the whole output in world units. */
    public Vec2 getMaxSize() {
        return getBounds().getSize();
    }

    public Vec2 toDevice(Vec2 p) {
        return new Vec2(p.getX() * scale, p.getY() * scale);
    }

    /** Converts a point in device pixels back to world units. */
    public Vec2 toWorld(Vec2 p) {
        return new Vec2(p.getX() / scale, p.getY() / scale);
    }

    public FloatRect toScreen(FloatRect r) {
        return new FloatRect(r.getX() * scale, r.getY() * scale, r.getWidth() * scale, r.getHeight() * scale);
    }

    public void mapBounds(FloatRect r, Rectangle2D.Float out) {
        out.setRect(r.getX() * scale, r.getY() * scale, r.getWidth() * scale, r.getHeight() * scale);
    }

    /** Converts a rectangle in device pixels back to world units. */
    public FloatRect toBounds(Rectangle r) {
        return new FloatRect(r.x / scale, r.y / scale, r.width / scale, r.height / scale);
    }
}
