package alnodor;

/** Told when the tiles of an {@link ObservedBoard} change. */
interface BoardListener {
    void onChange();
}
