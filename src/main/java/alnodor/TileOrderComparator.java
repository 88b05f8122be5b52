/*
 * Sorts tiles by suit and then rank, with jokers first because their suit is treated as -1. For
 * example, a joker against a suit-0 tile gives -1 - 0 = -1, so the joker comes first. Two jokers
 * are ordered by the fallback comparator, or by rank in debug mode.
 */
package alnodor;

import java.util.Comparator;

final class TileOrderComparator implements Comparator<TilePiece> {

	@Override
	public int compare(TilePiece o1, TilePiece o2) {
		int suit1 = o1.getTileType().getSuit();
		if (suit1 == Constants.JOKER_SUIT.intValue())
			suit1 = -1;
		int suit2 = o2.getTileType().getSuit();
		if (suit2 == Constants.JOKER_SUIT.intValue())
			suit2 = -1;
		int d = suit1 - suit2;
		if (d == 0) {
			if (suit1 < 0) {
				d = HandArranger.getFallbackComparator().compare(o1, o2);
				if (GameView2.debugMode)
					d = o1.getTileType().getRank()
							- o2.getTileType().getRank();
			} else {
				d = o1.getTileType().getRank() - o2.getTileType().getRank();
			}
		}
		return d;
	}

}
