package alnodor;

/** When a player may end the game: never, when stuck, or with a valid table. */
enum EndRule {
  NO,
  BLOCKED,
  VALID
}
