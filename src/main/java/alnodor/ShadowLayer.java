/*
 * Composite node that paints its children and, while alpha is above zero, also a translucent copy
 * of them shifted by baseSize scaled by alpha. As a renderer listener, it adds its own region to a
 * repaint when the pending set already holds it. Child changes, state changes and alpha changes
 * all queue the old and the new region, so both the vacated area and the new area get repainted.
 * The reported bounds include the shifted copy.
 */
package alnodor;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws a shadow of the child components.
 */
public class ShadowLayer extends CompositeNode2 implements RendererFactory {

    /**
     * Offset of the copy at alpha 1.
     */
    private final Vec2 baseSize;
    private final float opacity;
    private float alpha = 0.0F;
    /**
     * Example: baseSize (8, 4) at alpha 0.5 gives an offset of (4, 2).
     */
    private Vec2 offset = Vec2.ZERO;
    private FloatRect region = FloatRect.EMPTY;
    private FloatRect rawRegion = FloatRect.EMPTY;
    /**
     * Reusable off-screen image for the children, created lazily in handle and replaced when its
     * size no longer fits.
     */
    private GraphicsContext buffer = null;

    public ShadowLayer(GameWindow game, Vec2 baseSize, float opacity) {
        super(game);
        context.getRenderer().addListener(this);
        this.baseSize = baseSize;
        this.opacity = opacity;
    }

    @Override
    public void setParent(NodeBase parent) {
        super.setParent(parent);
        // The listener is first removed, then registered again only when there is a parent, so a
        // detached layer is no longer consulted.
        context.getRenderer().removeListener(this);
        if (parent != null) {
            context.getRenderer().addListener(this);
        }
    }

    public ShadowLayer(GameWindow game, Vec2 baseSize) {
        // Default opacity of the copy is 0.5.
        this(game, baseSize, 0.5f);
    }

    @Override
    public void addChild(NodeBase n) {
        super.addChild(n);
        repaintRegion();
    }

    @Override
    public boolean removeChild(NodeBase n) {
        boolean result = super.removeChild(n);
        if (result) {
            repaintRegion();
        }
        return result;
    }

    @Override
    protected void onStateChanged(Vec2 z) {
        super.onStateChanged(z);
        repaintRegion();
    }

    public final void setAlpha(float alpha) {
        // Setting the same alpha again skips the offset recalculation and repaint.
        if (alpha != this.alpha) {
            this.alpha = alpha;
            offset = MutableVec2.of(baseSize).scale(this.alpha).toVec2();
            repaintRegion();
        }
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void refresh() {
        repaintRegion();
    }

    /**
     * The old region must be queued before it is recomputed, or the area the previous bounds
     * covered would not be repainted.
     */
    private void repaintRegion() {
        // Queue both the old and the new region for repainting
        context.getRenderer().addRegion(region);
        computeRegion();
        context.getRenderer().addRegion(region);
    }

    private void computeRegion() {
        rawRegion = super.getBounds();
        // With no visible child bounds, the region becomes empty and no offset is applied.
        if (rawRegion.isEmpty()) {
            region = FloatRect.EMPTY;
            return;
        }
        // The builder starts from the raw bounds shifted by the offset, is given the raw bounds,
        // and its result becomes the reported region.
        RectBuilder.reset(new MutableRect().setRect(rawRegion).translateBy(offset).toRect());
        RectBuilder.include(rawRegion);
        region = RectBuilder.build();
    }

    @Override
    public FloatRect getBounds() {
        return region;
    }

    public FloatRect getRawRegion() {
        return rawRegion;
    }

    @Override
    public FloatRect create(final TileSet existingTiles) {
        // Returns the region only with children present, a positive alpha, and the pending set
        // reporting that it contains the region; otherwise it returns null and adds nothing.
        if (childCount() > 0 && alpha > 0.0F) {
            if (existingTiles.contains(region)) {
                return region;
            }
        }
        return null;
    }

    @Override
    public void handle(final GraphicsContext canvas) {
        // The off-screen path runs only with children, a positive alpha, an opacity below 1, and a
        // running timeline. In every other case the children paint straight onto the canvas.
        if (childCount() > 0 && (alpha > 0.0F && opacity < 1.0F) && getOwner().getTimeline().isRunning()) {
            // Render child nodes in a back buffer to apply the shadow
            // effect.
            Vec2 pmin = context.getLayout().toDevice(rawRegion.getSize());
            if (buffer != null) {
                // Drop the back buffer when it is too small to fit the
                // region any more OR if it becomes significantly too big
                // (usage is less than 25%)
                final BufferedImage img = buffer.getImage();
                // The buffer is dropped when it is too small in either direction or more than four
                // times the needed area. Example: 100x50 needs 5000, so a 200x120 buffer (24000 >
                // 20000) is replaced.
                if (img.getWidth() < pmin.getX() || img.getHeight() < pmin.getY() || img.getWidth() * img.getHeight() > 4.0F * pmin.getX() * pmin.getY()) {
                    buffer = null;
                }
            }
            if (buffer == null) {
                buffer = new GraphicsContext(context, GraphicsContext.createImageForSize(pmin));
            }
            final BufferedImage back = buffer.getImage();
            final Graphics2D g = buffer.getGraphics();
            // Clear the back buffer
            final Composite oldComposite = g.getComposite();
            // A reused buffer still holds the previous frame, so every pixel is cleared to
            // transparent before the children draw.
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(0, 0, back.getWidth(), back.getHeight());
            g.setComposite(oldComposite);
            // Render the elements to a local back buffer
            final Vec2 pos = context.getLayout().toDevice(rawRegion.getPosition());
            // This shift makes the raw region's top-left corner land at the buffer origin.
            g.translate(-pos.getX(), -pos.getY());
            super.handle(buffer);
            buffer.disposeGraphics();
            final Graphics2D out = canvas.getGraphics();
            final Composite oldComposite2 = out.getComposite();
            out.setComposite(AlphaComposite2.ofAlpha(opacity));
            // Translate first to blend the shadow, then in the opposite
            // direction to return to the original position so the original
            // output can be blended
            final Vec2 osize = context.getLayout().toDevice(offset);
            // The copy is drawn with the opacity composite at the region position plus the device
            // offset. The composite is then restored and the translation moved back by the offset,
            // so the children image lands at the region position fully opaque. The final translate
            // returns the canvas to its starting transform.
            out.translate(pos.getX() + osize.getX(), pos.getY() + osize.getY());
            out.drawImage(back, null, null);
            out.setComposite(oldComposite2);
            out.translate(-osize.getX(), -osize.getY());
            out.drawImage(back, null, null);
            out.translate(-pos.getX(), -pos.getY());
            return;
        }
        super.handle(canvas);
    }

    /**
     * Creates an animation of the shadow alpha.
     */
    public final Loader createAnimator(float from, float to) {
        // Returns an animation of the alpha between the two values.
        return new AlphaAnimation(this, from, to);
    }
}
