/*
 * Background that fills the given area with one color, with the context's alpha applied, and
 * reports that color as its start color.
 */
package alnodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** Fills the whole area with one color. */
public final class SolidPaint extends BackgroundImage {

    private final Color color;
    /**
     * Reused on every paint as the target of mapBounds, so no rectangle is allocated for each
     * call.
     */
    private final Rectangle2D.Float bounds = new Rectangle2D.Float();

    public SolidPaint(AppContext2 host, String str, Color color) {
        super(host, str);
        this.color = color;
    }

    @Override
    public Color getStartColor() { return color; }

    @Override
    public void paint(GraphicsContext gc, FloatRect t) {
        gc.getCanvas().mapBounds(t, bounds);
        Graphics2D g = gc.getGraphics();
        g.setColor(gc.applyAlpha(color));
        g.fill(bounds);
    }

    @Override public void drawLabel(ResourceArchive2 project, String s) {
        FillLabels.drawLabel(project, s, this);
    }
}
