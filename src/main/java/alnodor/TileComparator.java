/*
 * Orders tiles by rank, then by suit; when the ranks tie and the first tile is a joker,
 * HandArranger's fallback comparator decides instead.
 */
package alnodor;

import java.util.Comparator;

final class TileComparator implements Comparator<TilePiece> {
	@Override
	public int compare(TilePiece obj1, TilePiece obj2) {
		// The rank difference: rank 5 against rank 7 gives -2, so the first tile sorts earlier.
		int ret = obj1.getTileType().getRank() - obj2.getTileType().getRank();
		if (ret == 0) {
			// Only the first argument's joker flag is checked here.
			if (obj1.getTileType().isJoker()) {
				ret = HandArranger.getFallbackComparator().compare(obj1,obj2);
				if(! GameView2.debugMode)
					return ret;
			}
			ret = obj1.getTileType().getSuit().intValue()
					- obj2.getTileType().getSuit().intValue();
		}
		return ret;
	}
}
