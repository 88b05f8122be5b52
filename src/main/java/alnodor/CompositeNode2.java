/*
 * Groups child nodes in a hash set and passes each node operation on to them. State changes,
 * refresh and attach go to every child, while drawing and input building run only while this node
 * is active, and the bounds are the union of the children's bounds. addChild and removeChild keep
 * each child's parent link in step with set membership. Because children live in a HashSet,
 * visiting order is unspecified and adding the same node twice keeps a single entry.
 */
package alnodor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CompositeNode2 extends NodeBase {
    private final Set<NodeBase> children = new HashSet<>();

    public CompositeNode2(GameWindow owner) {
        super(owner);
    }

    @Override
    protected void onStateChanged(final Vec2 vec2) {
        // The loop moves on to the next child only while the value of NodeBase.loopGuard captured
        // here is zero.
        final int i = NodeBase.loopGuard;
        for (NodeBase node : children) {
            node.refreshState();
            if (i != 0) {
                break;
            }
        }
    }

    public void addChild(final NodeBase nodeBase) {
        children.add(nodeBase);
        nodeBase.setParent(this);
    }
    
    /**
     * Returns false and leaves the node's parent link untouched when the node was not a child of
     * this composite.
     */
    public boolean removeChild(final NodeBase nodeBase) {
        boolean removed = false;
        if (children.remove(nodeBase)) {
            nodeBase.setParent(null);
            removed = true;
        }
        
        return removed;
    }
    
    @Override
    public FloatRect getBounds() {
        final int i = NodeBase.loopGuard;
        // RectBuilder is shared static state, so it must be reset before the children are
        // included; with no children the result is built from the reset value alone.
        RectBuilder.reset(FloatRect.EMPTY);
        for (NodeBase node : children) {
            final FloatRect rect = node.getBounds();
            RectBuilder.include(rect);
            if (i != 0) {
                break;
            }
        }
        return RectBuilder.build();
    }
    
    public void removeAllChildren() {
        final int i = NodeBase.loopGuard;
        // Iterate over a copy, since removeChild modifies the set
        Iterator<NodeBase> iterator = new HashSet<NodeBase>(children).iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            removeChild(iterator.next());
        } while (i == 0);
    }
    
    public final int childCount() {
        return children.size();
    }
    
    @Override
    public void attach(final FrameClock event) {
        final int i = NodeBase.loopGuard;
        super.attach(event);
        for (NodeBase node : children) {
            node.attach(event);
            if (i != 0) {
                break;
            }
        }
    }
    
    @Override
    protected void onRefresh() {
        final int i = NodeBase.loopGuard;
        for (NodeBase node : children) {
            node.onRefresh();
            if (i != 0) {
                break;
            }
        }
    }
    
    @Override
    public void handle(final GraphicsContext graphicsContext) {
        final int i = NodeBase.loopGuard;
        // An inactive composite draws nothing, and none of its children are reached either.
        if (this.isActive()) {
            Iterator<NodeBase> iterator = this.children.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                iterator.next().handle(graphicsContext);
            } while (i == 0);
        }
    }
    
    @Override
    public SelectionCallback build(final InputEvent2 inputEvent2) {
        final int i = NodeBase.loopGuard;
        // Stays null when this node is inactive or when every child returns null; since set order
        // is unspecified, which child's callback wins depends on hash order.
        SelectionCallback callback = null;
        if (this.isActive()) {
            // Returns the first non-null callback from the children
            Iterator<NodeBase> iterator = this.children.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                callback = iterator.next().build(inputEvent2);
            } while ((callback == null || i != 0) && i == 0);
        }
        return callback;
    }
}
