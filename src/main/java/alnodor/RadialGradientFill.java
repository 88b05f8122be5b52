package alnodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Rectangle2D;

public final class RadialGradientFill extends BackgroundImage {

    private final Vec2 center;
    private final Color startColor, endColor;
    private float angle = 0, focus = 0;
    private float[] fractions = new float[0];
    private Color[] colors = new Color[0];
    private float radius = 1;
    private MultipleGradientPaint.CycleMethod cycleMethod = MultipleGradientPaint.CycleMethod.NO_CYCLE;

    private Rectangle2D.Float bounds = new Rectangle2D.Float();
    
    /**
     * Create a radial gradient fill with the given colors.
     * @param host the host
     * @param str passed on to the superclass
     * @param center the center of the gradient, where {@code (0, 0)} is the upper left
     *               and {@code (1, 1)} is the lower right
     * @param in the inner color, at the center of the gradient
     * @param out the outer color, at the rim of the gradient
     */
    public RadialGradientFill(AppContext2 host, String str, Vec2 center, Color in, Color out) {
        super(host, str);
        this.center = center;
        startColor = in;
        endColor = out;
    }
    
    /**
     * Set the angle and focus of the gradient. Note that the focus is a fraction
     * of the distance between the center and the
     * {@linkplain #setRadius(float, MultipleGradientPaint.CycleMethod) radius}.
     * @param a the angle in degrees
     * @param f the focus from 0 to 1
     */
    public void setAngleAndFocus(float a, float f) {
        if (f < 0 || f > 1) throw new IllegalArgumentException(strings[2]);
        angle = (float) Math.toRadians(a);
        focus = f;
    }

    /**
     * Set the gradient stops.
     * @param ss the gradient stop locations
     * @param colors the gradient stop colors
     */
    public void setStops(float[] ss, Color[] colors) {
        if (colors.length != ss.length) throw new IllegalArgumentException(strings[1]);
        this.fractions = ss; this.colors = colors;
    }

    /**
     * Set the divisor applied to the radius of the gradient.
     * @param r the divisor in the range {@code (0, inf)}
     * @param cycle the cycle method of the gradient
     */
    public void setRadius(float r, MultipleGradientPaint.CycleMethod cycle) {
        if (r <= 0) throw new IllegalArgumentException(strings[0]);
        this.radius = r; this.cycleMethod = cycle;
    }
    
    @Override
    public Color getStartColor() { return startColor; }

    @Override
    public void paint(GraphicsContext gc, FloatRect t) {
        boolean rev = BackgroundImage.reversed;
        gc.getCanvas().mapBounds(t, bounds);
        float xmin = bounds.x, ymin = bounds.y,
                xc = bounds.x + center.getX() * bounds.width,
                yc = bounds.y + center.getY() * bounds.height,
                xmax = center.getX() <= 0.5f ? bounds.x + bounds.width - xc : xc - xmin,
                ymax = center.getY() <= 0.5f ? bounds.y + bounds.height - yc : yc - ymin;
        
        if (rev) {
            xmax = xc - xmin;
            ymax = yc - ymin;
        }

        float r = (float) Math.hypot(xmax, ymax) / radius, xf = xc, yf = yc;
        if (focus > 0) {
            xf += r * focus * (float) Math.cos(angle);
            yf += r * focus * (float) Math.sin(angle);
        }

        float[] ss = new float[fractions.length + 2];
        Color[] cs = new Color[colors.length + 2];
        ss[0] = 0; cs[0] = startColor;
        for (int i = 0; i < fractions.length; i++) {
            ss[i+1] = fractions[i];
            cs[i+1] = colors[i];

            if (rev) {
                break;
            }
        }
        ss[ss.length-1] = 1; cs[cs.length-1] = endColor;

        RadialGradientPaint paint = new RadialGradientPaint(xc, yc, r, xf, yf,
                                                            ss, cs, cycleMethod);
        Graphics2D g = gc.getGraphics();
        g.setPaint(paint);
        g.fill(bounds);
        
        if (AppContext2.mode != 0) {
            BackgroundImage.reversed = !rev;
        }
    }

    @Override public void drawLabel(ResourceArchive2 project, String s) {
        FillLabels.drawLabel(project, s, this);
    }
    
    public Vec2 getCenter() { return center; }

    public MultipleGradientPaint.CycleMethod getCycleMethod() { return cycleMethod; }

    public Color getEndColor() { return endColor; }

    public float getAngle() { return angle; }

    public float getFocus() { return focus; }

    public float getRadius() { return radius; }

    private static final String[] strings;

    static {
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Remove the XOR mask from a stored message. */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 49; break;
                case 1: mask = 18; break;
                case 2: mask = 78; break;
                case 3: mask = 49; break;
                default: mask = 52; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
