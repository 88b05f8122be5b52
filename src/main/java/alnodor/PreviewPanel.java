/*
 * Holds the paint to preview and a graphics context made from the session. The child
 * BoardPreviewPanel reads both through the static accessors, and setPaint swaps the paint and
 * repaints.
 */
package alnodor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Shows how a paint looks on a board. */
final class PreviewPanel extends JPanel {
    private final GraphicsContext board;
    /**
     * Null until setPaint is first called.
     */
    private BackgroundImage renderer;

    PreviewPanel(GameSession app) {
        super(new BorderLayout());
        this.board = new GraphicsContext(app, null);
        add(new BoardPreviewPanel(this));
    }

    void setPaint(BackgroundImage paint) {
        this.renderer = paint;
        repaint();
    }

    static BackgroundImage getRenderer(PreviewPanel panel) {
        return panel.renderer;
    }

    static GraphicsContext getBoard(PreviewPanel panel) {
        return panel.board;
    }
}
