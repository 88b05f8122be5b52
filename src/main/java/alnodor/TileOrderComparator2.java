/*
 * Orders board slots by their observer's order value and breaks ties by slot index; e.g. two slots
 * with order 2 and indices 5 and 3 put index 3 first.
 */
package alnodor;

import java.util.Comparator;

class TileOrderComparator2 implements Comparator<BoardSlot> {

	@Override
	public int compare(BoardSlot a, BoardSlot b) {
		int result = BoardSlot.observerOf(a).getOrder() - BoardSlot.observerOf(b).getOrder();
		return result == 0 ? BoardSlot.indexOf(a) - BoardSlot.indexOf(b) : result;
	}

	private TileOrderComparator2(){}

	TileOrderComparator2(BoardSlotAccess ignored) {
		this();
	}
}
