/*
 * Orders tile pieces by ascending rank of their tile type, by subtracting the ranks: a negative
 * result puts the first piece earlier.
 */
package alnodor;

import java.util.Comparator;

final class ScoreComparator implements Comparator<TilePiece> {
    @Override
    public int compare(TilePiece first, TilePiece second) {
        return first.getTileType().getRank() - second.getTileType().getRank();
    }
}
