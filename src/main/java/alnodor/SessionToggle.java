/*
 * Toggle control that follows session changes on the game's screen and opens a user list when
 * refreshed. The constructor passes two string constants to Flags and subscribes to
 * ChangeKind.SESSION. After that, each paint call enables the control only while the screen
 * reports no game in progress.
 */
package alnodor;

/**
 * Control whose state follows {@link ChangeKind#SESSION} changes.
 */
public final class SessionToggle extends Flags
        implements Painter {

    private static final String[] strings;

    static {
        // decode the obfuscated constants
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] ^= new int[] { 76, 99, 63, 86, 83 }[index % 5];
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    public SessionToggle(final Game game) {
        super(game, strings[0], strings[1]);
        game.getScreen().subscribeOne(this, ChangeKind.SESSION);
    }

    @Override
    public void paint(final GameScreen2 source,
                    final ChangeKind key) {
        // The control is disabled during a game and enabled otherwise, so its state tracks each
        // session change.
        setEnabledState(!source.isInGame());
    }

    @Override
    public void refresh() {
        // Each refresh builds a new UserListPanel bound to this control and its context.
        show(new UserListPanel(this, getContext()));
    }

}
