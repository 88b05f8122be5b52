package alnodor;

/**
 * Position and selection state of a cell.
 *
 */
class Cell {

    final int row;
    final int col;

    boolean selected;

    final TurnTimer board;

    public Cell(TurnTimer board, int row, int col) {
        this.board = board;
        this.selected = false;
        this.row = row;
        this.col = col;
    }
}
