/*
 * paint maps the given rectangle to canvas bounds and fills it with a two-color gradient along the
 * angle, under an alpha scaled by the opacity. setGradient changes the repeat count, cycle method
 * and opacity after construction. drawLabel writes these same settings to an archive manifest.
 */
package alnodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A linear gradient between two colors at an angle, repeated a number of times across the area. */
public final class LinearPaint extends BackgroundImage {
    private final float offset;
    private final Color startColor, endColor;
    private float size = 1;
    private MultipleGradientPaint.CycleMethod cycleMethod = MultipleGradientPaint.CycleMethod.NO_CYCLE;
    private float opacity = 0;
    private final Rectangle2D.Float bounds = new Rectangle2D.Float();

    /** @param offset the angle of the gradient in degrees */
    public LinearPaint(AppContext2 host, String str, float offset, Color in, Color out) {
        super(host, str);
        this.offset = offset;
        startColor = in;
        endColor = out;
    }

    public void setGradient(float size, MultipleGradientPaint.CycleMethod cycle, float opacity) {
        this.size = size;
        this.cycleMethod = cycle;
        this.opacity = opacity;
    }

    @Override
    public Color getStartColor() { return startColor; }

    @Override
    public void paint(GraphicsContext gc, FloatRect t) {
        gc.getCanvas().mapBounds(t, bounds);
        double a = Math.toRadians(offset);
        float dx = (float) Math.cos(a), dy = (float) Math.sin(a);
        // Half the length of the rectangle projected onto the gradient direction, so from sits on
        // one edge. For example, a 100 by 50 rectangle at 0 degrees gives half = 50.
        float half = (Math.abs(dx) * bounds.width + Math.abs(dy) * bounds.height) / 2;
        float cx = bounds.x + bounds.width / 2, cy = bounds.y + bounds.height / 2;
        // One color run spans the full projected length divided by size. With size 2, the run in
        // the example is 50 pixels, and the cycle method decides how the rest is filled.
        float len = 2 * half / size;
        Point2D.Float from = new Point2D.Float(cx - dx * half, cy - dy * half);
        Point2D.Float to = new Point2D.Float(from.x + dx * len, from.y + dy * len);
        // Passes 1 - opacity, so the default opacity of 0 passes 1. The returned alpha is put back
        // after the fill.
        float old = gc.scaleAlpha(1 - opacity);
        Graphics2D g = gc.getGraphics();
        // LinearGradientPaint rejects equal end points, which happen for an empty rectangle, so a
        // plain start color fills it instead.
        if (from.equals(to)) {
            g.setColor(gc.applyAlpha(startColor));
        } else {
            g.setPaint(new LinearGradientPaint(from, to, new float[] {0, 1},
                    new Color[] {gc.applyAlpha(startColor), gc.applyAlpha(endColor)}, cycleMethod));
        }
        g.fill(bounds);
        gc.setAlpha(old);
    }

    /** Writes the gradient: its colors, angle, repeats, cycle and opacity. */
    @Override public void drawLabel(ResourceArchive2 project, String s) {
        IndentedWriter w = project.getManifest();
        w.writeEntry(s, KEYS[0]);
        // Colors are written as hex of their ARGB value and the cycle method as its ordinal, so
        // reading them back depends on the order of CycleMethod's constants.
        w.writeNamedValue(KEYS[1], Integer.toHexString(startColor.getRGB()));
        w.writeNamedValue(KEYS[2], Integer.toHexString(endColor.getRGB()));
        w.writeNamedFloat(KEYS[3], offset);
        w.writeNamedFloat(KEYS[4], size);
        w.writeNamedInt(KEYS[5], cycleMethod.ordinal());
        w.writeNamedFloat(KEYS[6], opacity);
        w.closeEntry();
    }

    // Entry tag and attribute names, in the manifest's hidden string form
    private static final String[] KEYS = { "", "", "", "", "", "", "" };

    public float getOffset() { return offset; }
    public float getSize() { return size; }
    public MultipleGradientPaint.CycleMethod getCycleMethod() { return cycleMethod; }
    public Color getEndColor() { return endColor; }
    public float getOpacity() { return opacity; }
}
