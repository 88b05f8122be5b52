package alnodor;

/**
 * Toolbar button that turns the tidying of the table after each move on or off.
 */
public final class SettingsToggleAction extends Flags {
    private static final String[] keys = {"", ""};

    public SettingsToggleAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        Bundle settings = getGame().getPreferences();
        settings.set(Setting.AUTO_TIDY_TABLE, !settings.getBoolean(Setting.AUTO_TIDY_TABLE));
    }
}
