package alnodor;

/** A move of the game record: it changes the game and its board, and is written to the record. */
public abstract class GameMove extends LayoutBase {
    public static boolean active;
}
