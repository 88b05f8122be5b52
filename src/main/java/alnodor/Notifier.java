package alnodor;

import java.awt.Toolkit;

/**
 * Draws the player's attention: posts messages to the status line, and gives each numbered alert at most once a
 * game, with a beep.
 */
public final class Notifier {
    private final Game game;
    private int given = 0;

    Notifier(Game game) {
        this.game = game;
    }

    /** Shows the message the key names on the status line for a while. */
    public void post(String key) {
        game.getStatusLine().enqueueDefault(game.getTexts().get(key));
    }

    /** Marks the alerts as given without giving them: the player has seen to them. */
    public void post(int alerts) {
        given |= alerts;
    }

    /** Gives the alerts not given yet this game. */
    public void signal(int alerts) {
        if ((given & alerts) != alerts) {
            given |= alerts;
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /** Starts a new game: every alert can be given again. */
    public void clear() {
        given = 0;
    }
}
