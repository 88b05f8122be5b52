/*
 * Lays out a container as a vertical stack of LayoutChild rows, with a ComponentGroup that sets
 * their widths. begin() empties the container, the row list and the group, and returns a builder
 * that is expected to register rows through addComponent, components through addChild and group
 * entries through applyConfig. Components can only be added with a private constraint key, so
 * every other add or remove path throws. To lay out, the group is refreshed, fixed to the usable
 * width and laid out, and then the rows are placed top to bottom, with any spare or missing height
 * shared among them by weight. Preferred and minimum sizes are equal, and the maximum opens up in
 * each direction that can stretch.
 */
package alnodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;

// Layout for use in the GUI
public final class ChatLayout implements LayoutManager2 {

    private final Container container;
    private final List<LayoutChild> components;
    /**
     * Compared by identity in addLayoutComponent, so only components added through addChild are
     * accepted.
     */
    private final Object constraintKey;
    /**
     * Stays null until begin() runs, and the sizing and layout methods dereference it, so begin()
     * must come before the container is measured or laid out.
     */
    private ComponentGroup group;
    /**
     * Extra margins, set through setPadding, that are added on top of the container insets on
     * every side.
     */
    private int leftGap, rightGap, topGap, bottomGap;

    /**
     * When non-zero, the row loops in this class stop after the first row.
     */
    public static int unusedFlag = 0;

    private static final String[] STRINGS = {
        decode(""), decode(""),
    };

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its index modulo 5, so index 4 falls to the
        // default case and uses 24.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public ChatLayout(Container container) {
        this.components = new ArrayList<LayoutChild>();
        this.container = container;
        this.constraintKey = new Object(); // unique key
        this.leftGap = this.rightGap = this.topGap = this.bottomGap = 0;
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        // Zero places the layout at the left and top edges.
        return 0.0f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    @Override
    public void invalidateLayout(Container target) {
        boolean flag = ChatLayout.unusedFlag != 0;
        // Every row's cached sizes are cleared, and then the group's as well.
        for (LayoutChild component : this.components) {
            component.invalidate();
            if (flag) {
                break;
            }
        }
        this.group.invalidate();
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        // Starts from the preferred size and becomes unbounded horizontally when the group reports
        // a positive maximum width, and vertically when any row has weight.
        Dimension maximumLayoutSize = this.preferredLayoutSize(target);
        if (this.group.getMaxWidth() > 0) {
            maximumLayoutSize.width = Integer.MAX_VALUE;
        }
        if (this.totalWeight() > 0) {
            maximumLayoutSize.height = Integer.MAX_VALUE;
        }
        return maximumLayoutSize;
    }

    @Override
    public void layoutContainer(Container parent) {
        boolean b = ChatLayout.unusedFlag != 0;
        // Invalidating first forces rows and group to recompute sizes against the current parent.
        this.invalidateLayout(parent);

        final Insets insets = parent.getInsets();
        this.group.refresh();
        // The usable width excludes insets and gaps; for example, a 400-pixel parent with insets
        // of 5 on each side and no gaps gives 390.
        this.group.fix(parent.getWidth() - (insets.left + this.leftGap + this.rightGap + insets.right));
        this.group.layoutAll();

        // This can be negative when the parent is shorter than its preferred height, in which case
        // weighted rows shrink instead of growing.
        int freeHeight = parent.getHeight() - this.totalPreferredHeight() - (insets.top + this.topGap + this.bottomGap + insets.bottom);
        float totalWeight = this.totalWeight();
        int y = insets.top + this.topGap;
        for (LayoutChild component : this.components) {
            final float weight = component.weight();
            int height = component.preferredHeight();
            // share the free height out in proportion to the weights
            if (totalWeight > 0) {
                // Removing each row's share from both the remaining height and the remaining
                // weight lets the last weighted row take the rounding remainder. With 100 spare
                // pixels and weights 1 and 2, the first row gets 33, leaving 67 and weight 2, so
                // the second row gets all 67.
                final int extra = (int)(weight * freeHeight / totalWeight);
                height += extra;
                freeHeight -= extra;
                totalWeight -= weight;
            }
            component.layout(insets.left + this.leftGap, y, height);

            y += height;
            if (b) {
                BuildInfo.counter++;
                break;
            }
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        // The minimum is the same as the preferred size, so the container is never asked to go
        // smaller than what it holds.
        return this.preferredLayoutSize(target);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        final Insets insets = parent.getInsets();
        return new Dimension(
            insets.left + this.leftGap + this.getExtentWidth() + this.rightGap + insets.right,
            insets.top + this.topGap + this.totalPreferredHeight() + this.bottomGap + insets.bottom
        );
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Adding by name is always rejected.
        throw new UnsupportedOperationException(STRINGS[0]);
    }

    @Override
    public void addLayoutComponent(Component comp, Object cons) {
        // Any constraint other than this layout's own key object is refused.
        if (cons != this.constraintKey) {
            throw new UnsupportedOperationException(STRINGS[0]);
        }
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        throw new UnsupportedOperationException(STRINGS[1]);
    }

    public LayoutBuilder2 begin() {
        // Building again replaces the previous layout completely instead of adding to it.
        this.container.removeAll();
        this.components.clear();
        this.group = new ComponentGroup();
        return new LayoutBuilder2(this);
    }

    Container getContainer() {
        return this.container;
    }

    private int totalPreferredHeight() {
        boolean b = ChatLayout.unusedFlag != 0;
        int size = 0;
        for (LayoutChild component : this.components) {
            size += component.preferredHeight();
            if (b) {
                break;
            }
        }
        return size;
    }

    void setPadding(int top, int left, int bottom, int right) {
        this.topGap = top;
        this.leftGap = left;
        this.bottomGap = bottom;
        this.rightGap = right;
    }

    void addComponent(LayoutChild layoutChild) {
        this.components.add(layoutChild);
    }

    void addChild(Component child) {
        // Passing the private key is what makes addLayoutComponent accept the child.
        this.container.add(child, this.constraintKey);
    }

    void applyConfig(BoxContainer child) {
        this.group.add(child);
    }

    private float totalWeight() {
        boolean b = ChatLayout.unusedFlag != 0;
        float n = 0.0f;
        for (LayoutChild component : this.components) {
            n += component.weight();
            if (b) {
                break;
            }
        }
        return n;
    }

    private int getExtentWidth() {
        return this.group.getTotalHeight();
    }

}
