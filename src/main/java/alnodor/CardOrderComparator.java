/*
 * Orders board slots by row, then by column, both ascending, and breaks ties by slot index in
 * descending order; instances come only through the package constructor that takes an access
 * token.
 */
package alnodor;

import java.util.Comparator;

class CardOrderComparator implements Comparator<BoardSlot> {

	private CardOrderComparator() {}
	

	@Override
	public int compare(BoardSlot first, BoardSlot second) {
		int i = BoardSlot.observerOf(first).getRow() -
				BoardSlot.observerOf(second).getRow();
		if(i == 0)
			i = BoardSlot.observerOf(first).getColumn() - BoardSlot.observerOf(second).getColumn();
		if(i == 0)
			i = BoardSlot.indexOf(second) - BoardSlot.indexOf(first);
		return i;
	}

	
	CardOrderComparator(CardOrderComparatorAccess ignored) {
		this();
	}
}
