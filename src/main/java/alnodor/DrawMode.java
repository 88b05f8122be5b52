package alnodor;

/** Whether a player may draw instead of playing: never, or only with nothing playable. */
enum DrawMode {
  NONE,
  PLAYABLE
}
