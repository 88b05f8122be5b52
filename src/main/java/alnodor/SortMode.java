package alnodor;

/** How the tiles of a hand are ordered: as the player left them, or sorted. */
enum SortMode {
    MANUAL,
    SORTED,
    HISTORY
}
