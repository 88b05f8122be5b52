package alnodor;

/** What a player who cannot finish in time gets: the game ends at once, or a penalty. */
enum PenaltyMode {
   IMMEDIATE,
   PENALTY
}
