package alnodor;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Maps world units of the scene to device pixels by a uniform scale, up to a largest useful size.
 */
public final class Viewport {
    private final float scale;
    private final Vec2 maxSize;

    public Viewport(float scale, Vec2 maxSize) {
        this.scale = scale;
        this.maxSize = maxSize;
    }

    public float getScale() {
        return scale;
    }

    public Vec2 getMaxSize() {
        return maxSize;
    }

    public Vec2 toDevice(Vec2 p) {
        return new Vec2(p.getX() * scale, p.getY() * scale);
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
