/*
 * Card node that renders an image of a source region at a chosen size and reuses the result.
 * renderImage renders lazily and returns the cached BufferedImage until setSize in any form or
 * releaseImage clears the cache, after which the next call renders again.
 */
package alnodor;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Node that caches its rendered image.
 */
public final class CachedImageNode extends Card {

    protected final ImageResource renderer;
    private final Bounds source;
    private Vec2 size;
    private BufferedImage cachedImage = null;

    public CachedImageNode(AppContext2 context, String name, ImageResource renderer,
            Bounds source) {
        super(context, name);
        this.renderer = renderer;
        this.source = source;
        // The initial size equals the source region's width and height.
        setSize(this.source.getWidth(), this.source.getHeight());
    }

    /**
     * Sets the size of this node and drops the cached image.
     */
    public final void setSize(float x, float y) {
        setSize(new Vec2(x, y));
    }

    public final void setSize(Vec2 size) {
        this.size = size;
        cachedImage = null;
    }

    @Override
    public IconDelegate createDelegate(PropertyIcon access) {
        return new ImageNodeView(this, access);
    }

    @Override
    public void setSize(float op) {
        cachedImage = null;
    }

    @Override
    public void releaseImage() {
        cachedImage = null;
    }

    public BufferedImage renderImage() {
        // Renders at most once per invalidation, e.g. after setSize(64, 32) the next call renders
        // at 64 by 32 and later calls return that same image object.
        if (cachedImage == null) {
            cachedImage = renderer.renderImage(source, size);
        }
        return cachedImage;
    }

    public Bounds getSource() {
        return source;
    }

    public Vec2 getSize() {
        return size;
    }

    public ImageResource getRenderer() {
        return renderer;
    }

    @Override
    public void writeTo(ResourceArchive2 out, String name) throws IOException {
        // Saving is delegated to ImageSaver, which receives this node.
        ImageSaver.save(out, name, this);
    }

    static Vec2 sizeOf(CachedImageNode node) {
        return node.size;
    }
}
