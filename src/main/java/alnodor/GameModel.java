package alnodor;

import java.util.HashSet;
import java.util.Set;

/** The display scale of a context; tells its listeners when the scale changes. */
public final class GameModel {
    private final Set<UpdateListener> listeners = new HashSet<UpdateListener>();
    private float baseSize = 1.0f;
    private float scale = 1.0f;

    public float getBaseSize() {
        return baseSize;
    }

    public float getScale() {
        return scale;
    }

    public void addListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    /** Sets the scale for a view of the given size and tells the listeners by which factor it changed. */
    public void setScale(Vec2 size, float scale) {
        float factor = scale / this.scale;
        this.scale = scale;
        for (UpdateListener listener : new HashSet<UpdateListener>(listeners)) {
            listener.onUpdate(size, factor, true);
        }
    }

    public Vec2 toScreen(Vec2 pos) {
        return new Vec2(pos.getX() * scale, pos.getY() * scale);
    }

    public FloatRect toScreen(FloatRect bounds) {
        return new FloatRect(bounds.getX() * scale, bounds.getY() * scale, bounds.getWidth() * scale, bounds.getHeight() * scale);
    }
}
