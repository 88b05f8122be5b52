package alnodor;

/** When the game ends once the score limit is reached: never, at once, or after one more round. */
public enum ScoringMode {
   NO,
   IMMEDIATE,
   ONE_MORE_ROUND
}
