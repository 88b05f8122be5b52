/*
 * Square toggle button for one item of an ImageChooser. It stacks a 4-pixel gap, the item's icon
 * component and its label vertically, and reports double clicks to the owner through a
 * DoubleClickListener. Static helpers expose the item and the protected action firing to other
 * code in the package.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

/**
 * Toggle button showing an item of an {@link ImageChooser}.
 */
class TileToggleButton extends JToggleButton {

    private final Base item;
    final ImageChooser owner;

    public TileToggleButton(final ImageChooser owner, final Base item) {
        this.owner = owner;
        this.item = item;
        final Insets insets = getInsets();
        // The width is 150 plus the left and right insets, and it is used for the height as well
        // to keep the button square.
        final int size = insets.left + 150 + insets.right;
        setPreferredSize(new Dimension(size, size));
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        add(Box.createVerticalStrut(4));
        final JComponent iconComponent
                = this.item.getIconComponent();
        // BoxLayout aligns children by their alignmentX, so the icon and the caption both use 0
        // and line up on the left edge.
        iconComponent.setAlignmentX(0);
        add(iconComponent);
        final JComponent caption
                = new JLabel(this.item.getLabel(true));
        caption.setAlignmentX(0);
        add(caption);
        addMouseListener(new DoubleClickListener(this, owner));
    }

    static Base itemOf(final TileToggleButton button) {
        return button.item;
    }

    static void fireAction(final TileToggleButton button,
            final ActionEvent event) {
        // fireActionPerformed is protected in AbstractButton, so this helper lets package code
        // send an action event as if the button had been pressed.
        button.fireActionPerformed(event);
    }

}
