package alnodor;

/**
 * Toolbar button that opens the choice of language.
 */
public final class SettingsChoiceAction extends Flags {
    private static final String[] keys = {"", ""};

    public SettingsChoiceAction(Game game) {
        super(game, keys[0], keys[1]);
    }

    @Override
    public void refresh() {
        show(new LanguagePanel(getGame()));
    }
}
