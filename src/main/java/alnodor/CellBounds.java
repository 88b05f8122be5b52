package alnodor;

/**
 * The grid cell a tile or group takes: its column and row.
 */
final class CellBounds {
	int x;
	int row;

	CellBounds() {
	}

	CellBounds(Vector2i position) {
		set(position.getXOffset(), position.getYOffset());
	}

	CellBounds(CellBounds other) {
		set(other.x, other.row);
	}

	void set(int x, int row) {
		this.x = x;
		this.row = row;
	}

	Vector2i getPosition() {
		return new Vector2i(x, row);
	}
}
