package alnodor;

import java.io.IOException;

/**
 * Card node that carries the bounding box of its contents.
 */
public final class LayoutNode extends Card {

    private final FloatRect source;

    /**
     * Constructs a new node.
     *
     * @param context application context
     * @param epsId identifier of this node
     * @param source bounding box of the node's contents
     */
    public LayoutNode(AppContext2 context, String epsId, FloatRect source) {
        super(context, epsId);
        this.source = source;
    }

    /**
     * Returns the bounding box of the node's contents.
     * @return
     */
    public FloatRect getSource() {
        return source;
    }

    @Override
    public void writeTo(ResourceArchive2 rsrcs, String docUri) throws IOException {
        LayoutNodeRenderer.render(rsrcs, docUri, this);
    }

    @Override
    public IconDelegate createDelegate(PropertyIcon icon) {
        return new LayoutNodeView(this, icon);
    }

    static FloatRect sourceOf(LayoutNode node) {
        return node.source;
    }

}
