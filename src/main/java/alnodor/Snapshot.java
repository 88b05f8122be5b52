/*
 * Captures a GridLayout's map of tile cells at construction, so that two captures can later be
 * checked for identical placement.
 */
package alnodor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class Snapshot {
	private final Map<TilePiece, CellBounds> tiles;

	final GridLayout owner;

	public Snapshot(GridLayout owner) {
		final boolean keepTrying = GameView2.debugMode;
		this.owner = owner;
		this.tiles = new HashMap();
		for (final Map.Entry e : GridLayout.cellsOf(owner)
				.entrySet()) {
			// Stores a new CellBounds built from the layout's value, not the layout's own object.
			this.tiles.put((TilePiece) e.getKey(), new CellBounds((CellBounds) e.getValue()));
			if (keepTrying)
				break;
		}
	}

	boolean hasSameTiles(Snapshot s2) {
		// Map.equals: true only when both maps hold the same tile keys and every pair of values is
		// equal under CellBounds.equals.
		return this.tiles.equals(s2.tiles);
	}

	@Override
	public String toString() {
		return new StringBuilder().append(Snapshot.label)
				.append(this.tiles.toString()).toString();
	}

	/**
	 * Hands out the internal map itself.
	 */
	static Map tilesOf(Snapshot s) {
		return s.tiles;
	}

	private static final String label;

	static {
		label = decode("");
	}

	// Reverses the XOR masking of the string constant.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		int n = 0;
		if (chars.length > 0) do {
			int key;
			switch (n % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 85;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
			n++;
		} while (n < chars.length);
		return new String(chars).intern();
	}
}
