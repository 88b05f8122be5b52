/*
 * Draws a cached image node's rendered image at the node's size. The constructor sets the icon's
 * alignment to that size, and any property change just asks the icon to refresh; this delegate
 * exposes no properties of its own.
 */
package alnodor;

/** Draws the image of a {@link CachedImageNode}. */
final class ImageNodeView extends IconDelegate {
    private final CachedImageNode node;

    ImageNodeView(CachedImageNode node, PropertyIcon icon) {
        super(icon);
        this.node = node;
        Vec2 size = CachedImageNode.sizeOf(node);
        // An alignment starting at 0, 0 means paintIcon draws the image exactly at the requested
        // point.
        icon.setAlignment(new FloatRect(0, 0, size.getX(), size.getY()));
    }

    @Override
    protected void onPropertyChanged(PropertyKey property, Object oldValue, Object newValue) {
        getProperties().refresh();
    }

    @Override
    protected boolean hasProperty(PropertyKey property) {
        return false;
    }

    @Override
    protected Object getProperty(PropertyKey property) {
        return null;
    }

    @Override
    protected void setListener(FrameClock clock) {
        // a still image needs no frame updates
    }

    @Override
    protected void render(GraphicsContext graphics, Vec2 position) {
        graphics.drawImage(node.renderImage(), position);
    }
}
