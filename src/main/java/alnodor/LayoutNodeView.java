package alnodor;

/** Holds the place of a {@link LayoutNode}: it takes up the node's bounds and draws nothing. */
final class LayoutNodeView extends IconDelegate {

    LayoutNodeView(LayoutNode node, PropertyIcon icon) {
        super(icon);
        icon.setAlignment(LayoutNode.sourceOf(node));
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
        // nothing moves
    }

    @Override
    protected void render(GraphicsContext graphics, Vec2 position) {
        // the bounds only reserve space
    }
}
