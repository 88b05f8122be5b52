/*
 * Keeps a set of rectangles: insert merges a new rectangle with each stored one it overlaps into
 * their union, and contains reports whether any stored rectangle intersects a given one. A single
 * MutableRect is reused as scratch space for the intersection and union tests.
 */
package alnodor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class TileSet {
	private final Set<FloatRect> tiles = new HashSet<FloatRect>();
	private final MutableRect builder = new MutableRect();

	public void clear() {
		tiles.clear();
	}

	public boolean isEmpty() {
		return tiles.isEmpty();
	}

	public void copyFrom(TileSet other) {
		tiles.clear();
		tiles.addAll(other.tiles);
	}

	/**
	 * Returns true only when a rectangle was added; a rectangle already covered by a stored one
	 * adds nothing and returns false.
	 */
	public boolean insert(FloatRect rect) {
		boolean singleStep = FloatRect.debugFlag;
		boolean inserted = false;
		FloatRect candidate = rect;
		// Overlapping rectangles are merged and the union is inserted again.
		while ((candidate != null) && (!candidate.isEmpty())) {
			boolean insert = true;
			Iterator iterator = tiles.iterator();
			while (iterator.hasNext()) {
				FloatRect existing = (FloatRect) iterator.next();
				if (existing.containsRect(candidate)) {
					insert = false;
					candidate = null;
					break;
				}
				if (builder.setRect(existing).intersects(candidate)) {
					iterator.remove();
					insert = false;
					// The overlapped rectangle is removed, and the union becomes the new
					// candidate, which is tested again with a fresh iterator; for example, spans
					// 0-2 and 1-3 on one axis merge into 0-3.
					candidate = builder.setRect(existing).unionRect(candidate).toRect();
					if (!singleStep)
						break;
				}
				if (singleStep) {
					break;
				}
			}
			if (insert) {
				inserted = true;
				tiles.add(candidate);
				candidate = null;
			}
			if (singleStep) {
				break;
			}
		}
		return inserted;
	}

	public void insertAll(Collection<FloatRect> rects) {
		boolean singleStep = FloatRect.debugFlag;
		for (FloatRect rect : rects) {
			insert(rect);
			if (singleStep) {
				break;
			}
		}
	}

	public Collection<FloatRect> getTiles() {
		// Callers get a read-only view that reflects later changes to the set.
		return Collections.unmodifiableCollection(tiles);
	}

	public boolean contains(FloatRect rect) {
		boolean singleStep = FloatRect.debugFlag;
		for (FloatRect existing : tiles) {
			if (builder.setRect(existing).intersects(rect)) {
				return true;
			}
			if (singleStep) {
				break;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return tiles.toString();
	}
}
