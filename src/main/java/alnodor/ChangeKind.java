package alnodor;

/** What part of the game state changed; painters subscribe to the kinds they show. */
public enum ChangeKind {
    GAME,
    PLAYER,
    SESSION,
    TABLE_PLAYERS,
    TURN,
    TURN_STATE
}
