/*
 * Holds image nodes and the gap after each in two parallel lists that addNode keeps the same
 * length, so index i of getNode and getSpacing describes one entry. writeTo hands the whole row to
 * TileRowLayout to write into an archive.
 */
package alnodor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A row of image nodes, each followed by a gap. */
public final class Mode2 extends Element {
	private final List<CachedImageNode> nodes = new ArrayList<>();
	private final List<Float> spacings = new ArrayList<>();

	public Mode2(AppContext2 context, String name) {
		super(context, name);
	}

	public void addNode(CachedImageNode node, float spacing) {
		nodes.add(node);
		spacings.add(spacing);
	}

	public int size() {
		return nodes.size();
	}

	public CachedImageNode getNode(int index) {
		return nodes.get(index);
	}

	public float getSpacing(int index) {
		return spacings.get(index);
	}

	@Override
	public void writeTo(ResourceArchive2 archive, String name) throws IOException {
		TileRowLayout.writeLayout(archive, name, this);
	}
}
