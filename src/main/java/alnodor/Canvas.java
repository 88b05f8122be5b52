package alnodor;

/**
 * Receives the places where a tile of a color and value could join a meld.
 */
interface Canvas {

    void addRun(int color, int value, TilePiece last, float weight, int adjacent);

    void addBackRun(int color, int value, TilePiece first, float weight, int adjacent);

    void addSingle(int color, int value, TilePiece last, float weight);

    void addBackSingle(int color, int value, TilePiece first, float weight);
}
