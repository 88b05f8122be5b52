/*
 * Game move holding a preferences snapshot and an enabled flag; applying it to a game goes through
 * applyWithListener with a SettingsApplier, while board application does nothing.
 */
package alnodor;

/**
 * Game move that carries a preferences snapshot and a flag.
 *
 */
public final class SettingsAction extends GameMove {

    private final boolean enabled;
    private final GameSnapshot preferences;
    private static final String[] keys = {"", "", "", "", ""};

    public SettingsAction(GameSnapshot map, boolean enabled) {
        preferences = map;
        this.enabled = enabled;
    }

    @Override
    public void applyTo(Game game) {
        applyWithListener(game, new SettingsApplier(this, game));
    }

    @Override
    public void applyToBoard(Config board) {
    }

    @Override
    public void writeBody(IndentedWriter wtr) {
        // Writes a fixed named value, the flag, then opens a section holding the snapshot; the
        // reader constructor reads these keys back.
        wtr.writeNamedValue(keys[3], keys[4]);
        wtr.writeNamedFlag(keys[0], enabled);
        wtr.writeOpen(keys[1]);
        preferences.writeTo(wtr);
    }

    SettingsAction(Config board, ElementReader rdr) {
        NameRegistry attrs = rdr.getAttributes();
        // A missing flag attribute is created with the default at keys[2]; the snapshot attribute
        // is required.
        this.enabled = attrs.getOrCreate(keys[0], keys[2]).asBoolean();
        preferences = new GameSnapshot(board, attrs.getRequired(keys[1]).getDelegate());
    }

    static boolean getEnabled(SettingsAction action) { return action.enabled; }

    static GameSnapshot getPreferences(SettingsAction action) { return action.preferences; }
}
