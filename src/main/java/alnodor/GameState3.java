package alnodor;

/** The state of a game as the screens and the computer players see it; a copy can be played ahead. */
public class GameState3 extends Config {
    public static boolean debugMode;

    public GameState3(Game host) {
        super(host);
    }

    /** A copy of the given state. */
    public GameState3(GameState3 other) {
        super(other);
    }
}
