/*
 * Draws into a BufferedImage through a lazily created Graphics2D, multiplying model coordinates by
 * the host model's scale and fading images and colors by a running alpha. getGraphics creates the
 * graphics on first use, and setImage disposes them so they belong to the current image. rotateAt,
 * scaleAt, restoreTransform and drawLine use the field directly and need getGraphics or
 * setGraphics first. Callers save alpha with scaleAlpha and restore it with setAlpha, as
 * OverlayManager.paint does.
 */
package alnodor;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * Wraps an image and its lazily created graphics for drawing with a
 * global alpha.
 */
public final class GraphicsContext {
    private final AppContext2 host;
    private BufferedImage image = null;
    private Graphics2D graphics = null;
    /**
     * Opacity factor; getGraphics on fresh graphics and reset both put it back to 1.
     */
    private float alpha = 1;
    private static final BlendComposite grayFilter =
            BlendComposite.create(ColorMode.GRAYSCALE, 1);

    GraphicsContext(AppContext2 host) {
        this.host = host;
    }

    public GraphicsContext(AppContext2 host, BufferedImage image) {
        this.host = host;
        setImage(image);
    }

    public final void setImage(BufferedImage image) {
        // The old graphics draw on the old image, so they are disposed and cleared; the next
        // getGraphics makes new ones.
        if (graphics != null) {
            graphics.dispose();
            graphics = null;
        }
        this.image = image;
    }

    /** The image drawn on, at the scale of the host's model. */
    public final Viewport getCanvas() {
        return new Viewport(host.getModel().getScale(),
                image == null ? new Vector2i(0, 0) : new Vector2i(image.getWidth(), image.getHeight()));
    }

    public final Graphics2D getGraphics() {
        if (graphics == null) {
            // Throws NullPointerException when no image is set.
            graphics = (Graphics2D) image.getGraphics();
            alpha = 1;

            // With the timeline enabled, high-quality hints are set and then replaced by
            // low-quality ones if GameWindow.instanceCount is nonzero; with it disabled, only
            // low-quality hints apply.
            if (host.getTimeline().isEnabled()) {
                setHighQualityHints();
                if (GameWindow.instanceCount != 0) {
                    setLowQualityHints();
                }
            } else {
                setLowQualityHints();
            }
        }
        return graphics;
    }

    /**
     * Assigns the given graphics to this context, disposing the previous
     * graphics if they differ.
     *
     * @param newContext the graphics to assign
     */
    public void setGraphics(Graphics2D newContext) {
        // Passing the current graphics again keeps them open; any other value, null included,
        // disposes the old ones first.
        if (graphics != null && graphics != newContext) {
            graphics.dispose();
        }
        graphics = newContext;
    }

    public void disposeGraphics() {
        if (graphics != null) {
            graphics.dispose();
            graphics = null;
        }
    }

    public BufferedImage getImage() {
        return image;
    }

    public final float scaleAlpha(float scale) {
        // Returns the alpha from before scaling so a later setAlpha can restore it: with alpha 0.8
        // and scale 0.5 it returns 0.8 and leaves 0.4.
        float old = alpha;
        alpha *= scale;
        return old;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Starts a new drawing at full opacity. */
    public void reset() {
        this.alpha = 1;
    }

    public final Color applyAlpha(Color color) {
        // At alpha 1 the color is returned as is. At alpha 0.5 a color with alpha 200 fades to
        // 100, the int cast truncating, and the faded color is returned only while
        // GameWindow.instanceCount is 0.
        if (alpha < 1) {
            Color faded = new Color(color.getRed(),
                    color.getGreen(),
                    color.getBlue(),
                    (int) (alpha * color.getAlpha()));
            if (GameWindow.instanceCount == 0) {
                return faded;
            }
        }
        return color;
    }

    public final AffineTransform rotateAt(float radianCCW, Vec2 pos) {
        // The pivot is in model units and is scaled to pixels; the returned transform is meant for
        // restoreTransform.
        AffineTransform old = graphics.getTransform();
        float c = getCanvas().getScale();
        graphics.rotate(radianCCW, pos.getX() * c, pos.getY() * c);
        return old;
    }

    public final AffineTransform scaleAt(float scaleX, float scaleY,
                                         Vec2 pos) {
        AffineTransform old = graphics.getTransform();
        float c = getCanvas().getScale();
        // Translating, scaling and then translating back keeps the pivot fixed: with scale 2 and
        // pivot pixel 10, pixel 15 moves to 20.
        graphics.translate(pos.getX() * c, pos.getY() * c);
        graphics.scale(scaleX, scaleY);
        graphics.translate(-pos.getX() * c, -pos.getY() * c);
        return old;
    }

    public final void restoreTransform(AffineTransform t) {
        if (t != null) {
            graphics.setTransform(t);
        }
    }

    public final void setLowQualityHints() {
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    public final void setHighQualityHints() {
        if (host.getTimeline().isEnabled()) {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
    }

    public final void drawImage(Image img, Vec2 pos) {
        if (alpha > 0) {
            getGraphics();
            // Position is in model units: at scale 2, pos (3, 4) draws at pixel (6, 8).
            AffineTransform tx =
                    AffineTransform.getTranslateInstance(
                            host.getModel().getScale() * pos.getX(),
                            host.getModel().getScale() * pos.getY());
            if (alpha < 1) {
                Composite old = graphics.getComposite();
                // The translucent composite applies only to this draw and is restored after it; if
                // GameWindow.instanceCount is nonzero, the method then draws the image a second
                // time with the restored composite.
                graphics.setComposite(AlphaComposite.getInstance(
                        AlphaComposite.SRC_OVER, alpha));
                graphics.drawImage(img, tx, null);
                graphics.setComposite(old);
                if (GameWindow.instanceCount == 0) {
                    return;
                }
            }
            graphics.drawImage(img, tx, null);
        }
    }

    public final void drawBevel(FloatRect bounds, float width,
                                BevelStyle style) {
        int limit = GameWindow.instanceCount;
        FloatRect rect = host.getModel().toScreen(bounds);
        // Width is in model units: width 1.5 at scale 2 gives 3 pixels, the int cast truncating,
        // and the loop below draws one ring per pixel.
        int borderWidth = (int) (width * host.getModel().getScale());

        Color c1 = Color.GRAY;
        Color c2 = Color.GRAY;
        // Case 1 colors top and left white and bottom and right black, case 2 the reverse, and any
        // other case leaves both gray; case 1 takes case 2's colors when instanceCount is nonzero.
        switch (BevelStyleMap.styleOrdinals[style.ordinal()]) {
        case 1:
            c1 = Color.WHITE;
            c2 = Color.BLACK;
            if (limit != 0) {
                c1 = Color.BLACK;
                c2 = Color.WHITE;
            }
            break;
        case 2:
            c1 = Color.BLACK;
            c2 = Color.WHITE;
            break;
        default:
            break;
        }
        getGraphics();
        graphics.setStroke(new BasicStroke(1));
        Line2D.Float line = new Line2D.Float();
        // Each ring sits one pixel inside the last. Top and left share no pixel, nor do bottom and
        // right, while at the top-right and bottom-left corners the c2 edge is drawn after c1. A
        // nonzero instanceCount stops after the first ring.
        for (int i = 0; i < borderWidth; ++i) {
            line.setLine(rect.getX() + i,
                    rect.getY() + i,
                    rect.getRight() - i - 1,
                    rect.getY() + i);
            drawLine(line, c1);

            line.setLine(rect.getX() + i,
                    rect.getY() + i + 1,
                    rect.getX() + i,
                    rect.getBottom() - i - 1);
            drawLine(line, c1);

            line.setLine(rect.getX() + i,
                    rect.getBottom() - i - 1,
                    rect.getRight() - i - 1,
                    rect.getBottom() - i - 1);
            drawLine(line, c2);

            line.setLine(rect.getRight() - i - 1,
                    rect.getY() + i,
                    rect.getRight() - i - 1,
                    rect.getBottom() - i - 2);
            drawLine(line, c2);
            if (limit != 0) {
                break;
            }
        }
    }

    private void drawLine(Line2D line, Color color) {
        Composite old = graphics.getComposite();
        graphics.setComposite(grayFilter);
        graphics.setColor(color);
        graphics.draw(line);
        graphics.setComposite(old);
    }

    public static BufferedImage createImageForBounds(Vector2i size) {
        // Each side is clamped to at least 1 pixel, since createCompatibleImage rejects zero
        // sizes: a 0x5 size gives a 1x5 image.
        return MiscUtils.defaultGraphicsConfig().createCompatibleImage(
                Math.max(1, size.getXOffset()),
                Math.max(1, size.getYOffset()),
                BufferedImage.TRANSLUCENT);
    }

    public static BufferedImage createImageForSize(Vec2 size) {
        // Fractional sizes round up: 10.2 by 3.0 gives an 11x3 image.
        return MiscUtils.defaultGraphicsConfig().createCompatibleImage(
                (int) Math.ceil(size.getX()),
                (int) Math.ceil(size.getY()),
                BufferedImage.TRANSLUCENT);
    }
}
