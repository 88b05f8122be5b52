package alnodor;

/** Kind of a tile move made by pointer input. */
public enum MoveKind {
    DROP,
    PICKUP,
    PICKUP_MELD
}
