/*
 * Scrollable column holding the chat editor above the input field; it follows the viewport's width
 * but not its height.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

final class ScrollableListPanel extends JPanel implements Scrollable {
	final ChatPanel owner;

    public ScrollableListPanel(ChatPanel owner0) {
        owner = owner0;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(ChatPanel.getEditor(owner));
        add(ChatPanel.getInputField(owner));
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
            int direction) {
        // A block scroll moves one visible page, e.g. 300 pixels for a view 300 pixels high.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height
                : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Tracking the width makes the content fit the viewport instead of scrolling sideways,
        // while the untracked height lets it grow and scroll vertically.
        return true;
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A unit step scrolls by the editor's font size, e.g. 12 pixels for a 12-point font.
        return ChatPanel.getEditor(owner).getFont().getSize();
    }

}
