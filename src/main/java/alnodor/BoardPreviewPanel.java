/*
 * Swing component that paints a preview: it lends its Graphics to the owner's board, resets the
 * board and lets the owner's renderer paint it over the component's full area.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

class BoardPreviewPanel extends JComponent {

    final PreviewPanel owner;

    public BoardPreviewPanel(final PreviewPanel owner) {
        super();
        this.owner = owner;

        // fix the visible page size
        setPreferredSize(new Dimension(200, 100));
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Nothing is painted until the owner has a renderer. The Graphics is detached from the
        // board after painting, so the board holds it only during this call.
        if (PreviewPanel.getRenderer(owner) != null) {
            PreviewPanel.getBoard(owner).setGraphics((Graphics2D) graphics);
            PreviewPanel.getBoard(owner).reset();
            PreviewPanel.getRenderer(owner).paint(PreviewPanel.getBoard(owner),
                    new FloatRect(0f, 0f, getWidth(), getHeight()));
            PreviewPanel.getBoard(owner).setGraphics((Graphics2D) null);
        }
    }
}
