package alnodor;

/** Panel of a game's option commands: its {@link CommandListener} applies the option a command names. */
class GamePanel {
    final Game client;

    GamePanel(Game client) {
        this.client = client;
    }
}
