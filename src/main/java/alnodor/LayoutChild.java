/*
 * Keeps layout sections in the order they were added and stacks them from top to bottom.
 * preferredHeight measures the whole stack. layout gives each section its measured size plus a
 * share of the leftover height, weighted by its ratio. invalidate resets every section so that the
 * next measurement starts afresh.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

// Vertical stack of layout sections: measures them and shares out the height by their weights.
final class LayoutChild {
    private final List<BoxContainer> sections = new ArrayList<BoxContainer>();

    void add(BoxContainer section) {
        this.sections.add(section);
    }

    void invalidate() {
        for (BoxContainer section : this.sections) {
            section.reset();
        }
    }

    float weight() {
        float total = 0.0f;
        for (BoxContainer section : this.sections) {
            total += section.getRatio();
        }
        return total;
    }

    int preferredHeight() {
        int height = 0;
        int needed = 0;
        for (BoxContainer section : this.sections) {
            int size = section.computeSize();
            // A section may need room past its own end: its largest sub-group replaces its inner
            // size, measured from where the section starts, and the stack must be at least that
            // tall.
            needed = Math.max(needed, height + size - section.getInnerSize() + section.maxSubGroupSize());
            height += size;
        }
        return Math.max(height, needed);
    }

    void layout(int x, int y, int height) {
        int free = height - preferredHeight();
        float totalWeight = weight();
        for (BoxContainer section : this.sections) {
            // Sub-groups of every section are laid out against the bottom edge before any
            // section's total size is read.
            section.layoutSubGroups(y + height);
        }
        for (BoxContainer section : this.sections) {
            int size = section.getTotalSize();
            if (totalWeight > 0) {
                // Divides by the weight still unassigned, so rounding losses roll forward and the
                // last weighted section takes all that remains. For example, a free height of 10
                // with ratios 1 and 2 gives 3, then 7. A negative free height shrinks sections in
                // the same way.
                int extra = (int) (section.getRatio() * free / totalWeight);
                size += extra;
                free -= extra;
                totalWeight -= section.getRatio();
            }
            section.place(x, y, size);
            y += size;
        }
    }
}
