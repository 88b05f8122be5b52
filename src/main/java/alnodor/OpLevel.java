package alnodor;

/** Draw rule: no draw, draw once, draw until playable, or keep the rack replenished. */
public enum OpLevel {
   NONE,
   DRAWN_ONCE,
   PLAYABLE,
   REPLENISHED
}
