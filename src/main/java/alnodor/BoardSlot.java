/*
 * Tracks where a meld group sits on the grid: each slot keeps the group's id, a size taken from
 * the group, and a CellBounds column and row. moveTo works out the slot's starting cell from the
 * group's first placed non-joker tile, or from GridLayout's default placement, and moves the slot
 * into the row list for its new row. bindTo fills a lazily created MoveState from the board entry
 * with the same id.
 */
package alnodor;

class BoardSlot {
	private final Integer id;
	private int index = 0;
	private final CellBounds state = new CellBounds();
	private MoveState pending = null;

	final GridLayout owner;

	BoardSlot(GridLayout owner, MeldGroup source) {
		this.owner = owner;
		this.id = source.getGroupId();
		this.index = source.size();
		// Row -1 marks a slot that is in no row list yet, so the first moveTo inserts without
		// trying to remove.
		this.state.row = -1;
	}

	BoardSlot(GridLayout owner, BoardSlot other) {
		this.owner = owner;
		this.id = other.id;
		this.index = other.index;
		// The copy takes over the column and row, but this constructor does not insert it into any
		// row list.
		this.state.set(other.state.x,
				other.state.row);
	}

	/**
	 * Overwrites only the row; the row lists are not updated, so a later moveTo compares against
	 * this value.
	 */
	void setIndex(int newIndex) {
		this.state.row = newIndex;
	}

	void updateIndex(MeldGroup plan) {
		this.index = plan.size();
	}

	void moveTo(MeldGroup src) {
		final boolean debug = GameView2.debugMode;
		final int oldIndex = this.state.row;
		boolean found = false;

		for (int k = 0; k < src.size(); k++) {
			CellBounds st = (CellBounds) GridLayout.cellsOf(this.owner).get(
					src.getTileAt(k));
			if (st != null) {
				found = true;
				// A tile at position k that sits in column st.x puts the group's start k columns
				// to its left, e.g. k = 2 at x = 7 gives x = 5.
				this.state.set(st.x - k,
						st.row);
				// A joker's cell gives only a provisional position; the search goes on so that a
				// later non-joker tile can replace it.
				if (!src.getTileAt(k).getTileType().isJoker()
						&& !debug)
					break;
			}
			if (debug)
				break;
		}

		// No tile in the group has a known cell, so the layout's default placement for the group
		// is used.
		if (!found) {
			final CellBounds defaultState = GridLayout.placementOf(this.owner, src);
			this.state.set(defaultState.x,
					defaultState.row);
		}

		// re-register with the row when the slot's row changed
		if (this.state.row != oldIndex) {
			if (oldIndex >= 0) {
				GridLayout.rowOf(this.owner, oldIndex).removeItem(this);
			}
			GridLayout.rowOf(this.owner, this.state.row).insertItem(this);
		}
	}

	MoveState bindTo(Board source) {
		if (this.pending == null) {
			this.pending = new MoveState();
		}
		// pending is created once and reused, so every caller holds the same MoveState, which this
		// call refreshes.
		source.get(this.id).applyPosition(this.pending);
		return this.pending;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(BoardSlot.strings[1]).append(this.state).append(BoardSlot.strings[0])
				.append(this.index).toString();
	}

	/**
	 * Returns the slot's own bounds object, so changes the caller makes move the slot directly.
	 */
	static CellBounds stateOf(BoardSlot slot) {
		return slot.state;
	}

	static Integer idOf(BoardSlot slot) {
		return slot.id;
	}

	static int indexOf(BoardSlot slot) {
		return slot.index;
	}

	static MoveState observerOf(BoardSlot slot) {
		return slot.pending;
	}

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode("") };
	}

	// Reverses the XOR masking of the string constants.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		int n = 0;
		if (chars.length > 0) do {
			int key;
			switch (n % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 4;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
			n++;
		} while (n < chars.length);
		return new String(chars).intern();
	}

}
