/*
 * Holds a scale value and the largest child count among its registered slots, and caches that
 * maximum until invalidate is called.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

final class SizeTracker {

    private final Set<ResizableSlot> items = new HashSet<>();
    private float scale = 0;
    private int max = 0;
    private boolean dirty = false;
    private int cachedMax = 0;

    void addItem(ResizableSlot item) {
        items.add(item);
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    void invalidate() {
        dirty = false;
    }

    /**
     * Recounts only while the flag is false. invalidate clears the flag, a recount sets it, and
     * later calls return the stored max. With no items the max is 0. A recount also overwrites any
     * value given to setCachedMax.
     */
    int computeMax() {
        if (!dirty) {
            max = 0;
            for (ResizableSlot item : items) {
                int c = item.getChildCount();
                max = Math.max(max, c);
                if (ChatLayout.unusedFlag != 0)
                    break;
            }
            cachedMax = max;
            dirty = true;
        }
        return max;
    }

    void setCachedMax(int max) {
        this.cachedMax = max;
    }
    
    int getCachedMax() {
        return cachedMax;
    }
}
