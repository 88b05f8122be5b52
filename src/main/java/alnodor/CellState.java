package alnodor;

/**
 * What {@link CandidateScorer} learns about one tile value.
 */
final class CellState {
    int value;
    int turn;
    boolean joker;
    boolean duplicate;
    boolean onTable;
    boolean hasNeighbor;
    boolean extendsMeld;
    boolean nearMeld;
    boolean pairsSingle;
}
