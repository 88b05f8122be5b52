/*
 * Pairs a ComponentGroup with a SizeTracker and lays the content out within a given space.
 * getMaxSize and getMinSize cache the content's width or weight plus the sizer's scale, using -1
 * to mean not yet computed. reset clears both caches, while invalidate clears only the minimum.
 * layoutInto gives leftover space to the sizer and fixes the content to what remains, laying it
 * out again only when fix reports a change.
 */
package alnodor;

abstract class ResizableSlot {

    private ComponentGroup content;
    private SizeTracker sizer;

    private float cachedMaxSize = -1f;
    private float cachedMinSize = -1f;

    ResizableSlot() {
        setContent(new ComponentGroup());
        setSizer(new SizeTracker());
    }

    final void setContent(final ComponentGroup panel) {
        this.content = panel;
    }

    /**
     * The new tracker registers this slot as one of its items.
     */
    final void setSizer(final SizeTracker sizer) {
        this.sizer = sizer;
        this.sizer.addItem(this);
    }

    void setSize(final float value) {
        sizer.setScale(value);
    }

    ComponentGroup getContent() {
        return content;
    }

    SizeTracker getSizer() {
        return sizer;
    }

    float getSizerMin() {
        return sizer.getScale();
    }

    void reset() {
        content.invalidate();
        sizer.invalidate();
        cachedMaxSize = -1f;
        cachedMinSize = -1f;
    }

    abstract int getChildCount();

    /**
     * Only the minimum cache is cleared here; the maximum stays cached until reset.
     */
    void invalidate() {
        this.cachedMinSize = -1;
        content.refresh();
        sizer.invalidate();
    }

    float getMaxSize() {
        if (cachedMaxSize < 0f) {
            cachedMaxSize = content.getMaxWidth() + getSizerMin();
        }
        return cachedMaxSize;
    }

    float getMinSize() {
        if (cachedMinSize < 0f) {
            cachedMinSize = content.getMaxWeight() + getSizerMin();
        }
        return cachedMinSize;
    }

    void layoutInto(final int availableSpace) {
        final int unused = availableSpace - (content.getTotalHeight() + sizer.computeMax());
        boolean updated;
        if (getSizerMin() > 0) {
            // The sizer's share of the unused space is proportional to its scale over the min
            // size. Example: scale 2, min size 8, unused 40 gives newMax = 2*40/8 = 10; the
            // sizer's cached max becomes computeMax()+10, and the content gets the available space
            // minus that.
            final int newMax = (int) (getSizerMin() * unused / getMinSize());
            sizer.setCachedMax(sizer.computeMax() + newMax);
            updated = content.fix(availableSpace - sizer.getCachedMax());
            if (LayoutFlags.unusedFlag == 0) {
                if (updated) {
                    content.layoutAll();
                }
                return;
            }
        }
        // With a zero min size, the sizer absorbs all unused space and the content keeps its own
        // total height. When LayoutFlags.unusedFlag is nonzero, that is then redone as in the
        // other branch.
        if (getMinSize() == 0) {
            sizer.setCachedMax(sizer.computeMax() + unused);
            updated = content.fix(content.getTotalHeight());
            if (LayoutFlags.unusedFlag != 0) {
                sizer.setCachedMax(sizer.computeMax());
                updated = content.fix(availableSpace - sizer.getCachedMax());
            }
        } else {
            // The min size is positive but the scale is not: the sizer keeps its own max, and the
            // content gets the rest of the space.
            sizer.setCachedMax(sizer.computeMax());
            updated = content.fix(availableSpace - sizer.getCachedMax());
        }
        if (updated) {
            content.layoutAll();
        }
    }


}
