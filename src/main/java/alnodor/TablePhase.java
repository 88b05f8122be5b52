package alnodor;

/**
 * Where the table stands: no game, a game starting, or a game in play.
 */
enum TablePhase {
  IDLE, STARTING, GAME
}
