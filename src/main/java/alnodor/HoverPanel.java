/*
 * A row in an option panel that shows an optional button and a text label and reports hovering to
 * the owning panel. When the pointer enters a row that has a hover key, the row stores that key as
 * the controller's pending command and repaints in the highlight color. When the pointer leaves,
 * it clears the pending command. A mouse release on the row asks the controller to run whatever
 * command is pending at that moment.
 */
package alnodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Toolbar panel with hover state.
 */
public final class HoverPanel extends JPanel implements MouseListener {

    private final OptionPanel controller;

    private final String hoverKey;
    /**
     * This is changed only when hoverKey is non-null, so a row without a key never shows the hover
     * color.
     */
    private boolean hovered = false;

    private final boolean highlighted;

    private static final Color HIGHLIGHT_COLOR = new Color(255, 255, 128);

    /**
     * Creates a hover panel with an icon, button, and text.
     * @param controller the owning panel
     * @param icon the icon
     * @param text the text
     * @param hoverKey the hover key
     * @param checkbox the button
     * @param highlighted whether the panel is highlighted
     */
    public HoverPanel(OptionPanel controller, Icon icon, String text, String hoverKey, JButton checkbox, boolean highlighted) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Adds 2 pixels of padding at the top and bottom and 4 at the left and right.
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

        this.controller = controller;
        this.hoverKey = hoverKey;
        this.highlighted = highlighted;

        if (checkbox != null) {
            add(checkbox);
            // Top alignment keeps the button and the label lined up at their tops in the
            // horizontal box when their heights differ.
            checkbox.setAlignmentY(JButton.TOP_ALIGNMENT);
            add(Box.createHorizontalStrut(4));
        }

        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        if (this.highlighted)
            label.setForeground(OptionPanel.foreground);
        add(label);
        label.setAlignmentY(JLabel.TOP_ALIGNMENT);

        // The width is unbounded but the height is pinned to the preferred height, so in a
        // vertical box the row stretches across without growing taller.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
        addMouseListener(this);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Hover takes priority over the highlighted shade, which takes priority over the normal
        // background. Because super is not called, this fill is the row's only background
        // painting.
        g.setColor(hovered ? HIGHLIGHT_COLOR
                        : highlighted ? OptionPanel.lightGray : OptionPanel.background);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (hoverKey != null) {
            controller.setPendingCommand(hoverKey);
            hovered = true;
            repaint();
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (hoverKey != null) {
            controller.setPendingCommand(null);
            hovered = false;
            repaint();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // This runs whether or not the row has a hover key; the command run is the one most
        // recently set by a mouseEntered call.
        controller.runPendingCommand();
    }
}
