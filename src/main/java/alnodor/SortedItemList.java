package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Composite node that keeps its children in a weight-ordered list, sorted lazily on first use
 * after an add. handle draws them in list order; build offers input from the last child to the
 * first, so the child drawn on top is asked first and the first non-null callback wins. Removal
 * keeps the order, so it needs no resort.
 */
public class SortedItemList extends CompositeNode2 {
	private final List<WeightedNode> items = new ArrayList<>();
	private boolean sortPending = false;
	public SortedItemList(GameWindow window) {
		super(window);
	}
	public void addWeighted(NodeBase childView, float weight) {
		items.add(new WeightedNode(this, childView,
										  weight));
		sortPending = true;
		super.addChild(childView);
	}
	@Override
	public void addChild(NodeBase childView) {
		// Children added without a weight get weight 0.
		this.addWeighted(childView, 0f);
	}
	@Override
	public boolean removeChild(NodeBase childView) {
		boolean debugger = NodeBase.counter != 0;
		boolean changed = super.removeChild(childView);
		// Only a child the parent actually removed is dropped from the weighted list.
		if (changed) {
			for (Iterator<WeightedNode> iter =
						items.iterator();
					iter.hasNext(); ) {
				WeightedNode node = iter.next();
				if (WeightedNode.getNode(node) == childView) {
					// Removing through the list is safe here only because the loop breaks right
					// after, before the iterator is used again.
					items.remove(node);
					if (!debugger)
						break;
				}
				if (debugger) {
					break;
				}
			}
		}
		return changed;
	}
	@Override
	public SelectionCallback build(InputEvent2 e) {
		boolean debugger = NodeBase.counter != 0;
		if (isActive()) {
			SelectionCallback picked = null;
			sortIfNeeded();
			ListIterator<WeightedNode> iter =
					items.listIterator(items.size());
			while (iter.hasPrevious()) {
				WeightedNode node = iter.previous();
				picked = WeightedNode.getNode(node).build(e);
				if (picked != null && debugger == false)
					return picked;
				if (debugger) {
					break;
				}
			}
			return picked;
		}
		return null;
	}
	@Override
	public void handle(GraphicsContext context) {
		boolean debugger = NodeBase.counter != 0;
		if (isActive()) {
			sortIfNeeded();
			Iterator<WeightedNode> iter = items.iterator();
			while (iter.hasNext()) {
				WeightedNode node = iter.next();
				WeightedNode.getNode(node).handle(context);
				if (debugger == false)
					continue;
				break;
			}
		}
	}
	private void sortIfNeeded() {
		if (sortPending) {
			Collections.sort(items);
			sortPending = false;
		}
	}
}
