package alnodor;

/** Where the 1 may stand in a run: only low, low or high, or wrapping round from 13 to 1. */
public enum JokerMode {
   LOW,
   EITHER,
   BOTH
}
