package alnodor;

import java.awt.event.ActionEvent;

/**
 * Toolbar button that turns the tidying of the table after each move on or off: its command names the option,
 * which the game panel's {@link CommandListener} applies.
 */
public final class SettingsToggleAction extends Flags {
    private static final String[] keys = {"", ""};

    public SettingsToggleAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        new CommandListener(new GamePanel(getGame())).actionPerformed(
            new ActionEvent(getComponent(), ActionEvent.ACTION_PERFORMED, Setting.AUTO_TIDY_TABLE.name()));
    }
}
