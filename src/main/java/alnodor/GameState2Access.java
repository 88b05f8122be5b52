package alnodor;

/**
 * Token that lets a game state call the copy constructor of its turn states.
 */
final class GameState2Access {
   private GameState2Access() {
   }
}
