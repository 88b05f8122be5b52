package alnodor;

/**
 * Message the table posts to the game when a game starts.
 */
final class GameStartEvent {
}
