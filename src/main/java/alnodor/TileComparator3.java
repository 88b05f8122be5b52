package alnodor;

import java.util.Comparator;

/**
 * Orders tiles by the rank of their type, then by the sort key of their type.
 */
class TileComparator3 implements Comparator<TilePiece> {

    TileComparator3(Owner2 owner) {
        this.owner = owner;
    }

    final Owner2 owner;

    @Override
    public int compare(TilePiece e, TilePiece e1) {
        // Only the sign of each difference is used. The sort key breaks ties in rank.
        int result = e.getTileType().getRank() - e1.getTileType().getRank();
        if (result == 0) {
            result = e.getTileType().getSuit() - e1.getTileType().getSuit();
        }
        return result;
    }
}
