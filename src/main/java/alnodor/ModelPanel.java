/*
 * Swing component that previews a tile style. It paints the skin background over its whole area,
 * then draws the current widget centred. setModel swaps in a new widget showing the presenter's
 * sample text and repaints, and until the first setModel only the background is painted.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

class ModelPanel extends JComponent {

    private PropertyIcon widget;
    final Presenter presenter;

    public ModelPanel(Presenter presenter_) {
        presenter=presenter_;
        setPreferredSize(new Dimension(200, 100));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        GraphicsContext ctx = new GraphicsContext(Presenter.getResources(presenter), null);
        ctx.setGraphics(g2);
        Presenter.getSkin(presenter).getBackground().paint(ctx,
                new FloatRect(0, 0, getWidth(), getHeight()));
        if (widget == null) return;
        FloatRect bounds = widget.getAlignment();
        // The centring offset subtracts the bounds origin. For example, a panel 200 wide with
        // bounds at x = -10 and width 80 gives (200 - 80) / 2 - (-10) = 70.
        widget.setPainter(ctx, new Vec2(
                (getWidth() - bounds.getWidth())/2-bounds.getX(), 
                (getHeight() - bounds.getHeight())/2-bounds.getY()));
    }

    public void setModel(TileStyle model) {
        widget = new PropertyIcon(model);
        widget.setProperty(ComponentProperty.TEXT, Presenter.getSample(presenter).getText());
        repaint();
    }
}
