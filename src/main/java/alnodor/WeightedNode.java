package alnodor;

/** A child of a {@link SortedItemList} with the weight that orders its painting. */
final class WeightedNode implements Comparable<WeightedNode> {
	final SortedItemList owner;
	private final NodeBase node;
	private final float weight;

	WeightedNode(SortedItemList owner, NodeBase node, float weight) {
		this.owner = owner;
		this.node = node;
		this.weight = weight;
	}

	@Override
	public int compareTo(WeightedNode other) {
		return Float.compare(weight, other.weight);
	}

	static NodeBase getNode(WeightedNode n) {
		return n.node;
	}
}
