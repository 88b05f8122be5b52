/*
 * Groups ResizableSlot members that share one common size. getTotalHeight caches the largest sum
 * of content height and sizer maximum over the members, fix stores an outside value only once, and
 * layoutAll lays each member into fixedValue, largest minimum size first. invalidate clears both
 * the cached height and the fixed flag, while refresh clears only the fixed flag and invalidates
 * each member. Several loops read LayoutConfig.debugLevel and stop after the first member when it
 * is nonzero.
 */
package alnodor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class ComponentGroup {
    /**
     * A HashSet, so adding the same slot twice keeps one copy, and iteration order is unspecified.
     */
    private final Set<ResizableSlot> members = new HashSet();
    private int cachedSize = 0;
    /**
     * Set true once cachedSize holds a computed height, and cleared by invalidate so the next
     * getTotalHeight recomputes it.
     */
    private boolean dirty = false;
    private int fixedValue = 0;
    private boolean fixed = false;

    void add(ResizableSlot slot) {
        this.members.add(slot);
    }

    /**
     * Moves every member into the target slot's content, then leaves the target as the group's
     * only member.
     */
    void replace(ResizableSlot target) {
        int mode = LayoutConfig.debugLevel;
        Iterator iterator = this.members.iterator();

        ResizableSlot member;
        while(iterator.hasNext()) {
            member = (ResizableSlot)iterator.next();
            target.getContent().add(member);
            if (mode != 0) {
                break;
            }
        }

        this.members.clear();
        this.add(target);
    }

    void invalidate() {
        this.dirty = false;
        this.fixed = false;
    }

    void refresh() {
        int mode = LayoutConfig.debugLevel;
        this.fixed = false;
        Iterator iterator = this.members.iterator();

        while(true) {
            ResizableSlot member;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                member = (ResizableSlot)iterator.next();
                member.invalidate();
            } while(mode == 0);

            return;
        }
    }

    int getTotalHeight() {
        int mode = LayoutConfig.debugLevel;
        if (!this.dirty) {
            int height;
            ResizableSlot member;
            this.cachedSize = 0;
            Iterator iterator = this.members.iterator();

            while(true) {
                if (iterator.hasNext()) {
                    member = (ResizableSlot)iterator.next();
                    // A member whose content height is 40 and sizer maximum is 8 counts as 48, and
                    // the group height is the largest such sum.
                    height = member.getContent().getTotalHeight() + member.getSizer().computeMax();
                    this.cachedSize = Math.max(this.cachedSize, height);
                    if (mode == 0) {
                        continue;
                    }
                }

                // The computed height is also copied into fixedValue, which is the value layoutAll
                // lays members into.
                this.fixedValue = this.cachedSize;
                this.dirty = true;
                break;
            }
        }

        return this.cachedSize;
    }

    float getMaxWidth() {
        int mode = LayoutConfig.debugLevel;
        float largest = 0.0F;

        for(ResizableSlot member : this.members) {
            largest = Math.max(largest, member.getMaxSize());
            if (mode != 0) {
                break;
            }
        }

        return largest;
    }

    float getMaxWeight() {
        int mode = LayoutConfig.debugLevel;
        float largest = 0.0F;
        // Once fix has stored a value, this returns 0 instead of the members' largest minimum
        // size.
        if (!this.fixed) {
            Iterator iterator = this.members.iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    return largest;
                }

                ResizableSlot member = (ResizableSlot)iterator.next();
                largest = Math.max(largest, member.getMinSize());
                if (mode != 0) {
                    break;
                }
            }
        }

        return largest;
    }

    /**
     * Only the first call after invalidate or refresh stores the value; later calls return false
     * and leave it unchanged.
     */
    boolean fix(int value) {
        if (!this.fixed) {
            this.fixedValue = value;
            this.fixed = true;
            return true;
        } else {
            return false;
        }
    }

    void layoutAll() {
        int mode = LayoutConfig.debugLevel;
        HashSet remaining = new HashSet(this.members);

        // Each pass picks the remaining member with the largest minimum size, so members with
        // minimums 3, 7 and 5 are laid out in the order 7, 5, 3.
        while(!remaining.isEmpty()) {
            float largest = -1.0F;
            ResizableSlot chosen = null;
            Iterator iterator = remaining.iterator();

            while(true) {
                if (iterator.hasNext()) {
                    ResizableSlot member = (ResizableSlot)iterator.next();
                    if (member.getMinSize() > largest) {
                        largest = member.getMinSize();
                        chosen = member;
                    }

                    if (mode == 0) {
                        continue;
                    }
                }

                chosen.layoutInto(this.fixedValue);
                remaining.remove(chosen);
                if (mode != 0) {
                    return;
                }
                break;
            }
        }

    }

    int getFixedValue() {
        return this.fixedValue;
    }
}
