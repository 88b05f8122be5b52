package alnodor;

/**
 * Toolbar button that hides or shows the menu's toolbars; the choice is kept in the settings.
 */
public final class SettingsMenuAction extends Flags {
    private static final String[] keys = {"", ""};

    public SettingsMenuAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        boolean hidden = !getGame().getPreferences().getBoolean(Setting.HIDE_MENU);
        getGame().getPreferences().set(Setting.HIDE_MENU, hidden);
        getGame().getMenu().setHidden(hidden);
    }
}
