/*
 * Keeps a Flags control enabled only while the game's overlays report empty and its actions report
 * ready. The constructor subscribes to both the actions and the overlays. Each notification from
 * either source, through update or overlaysChanged, recomputes the enabled state, and refresh asks
 * the actions to show the welcome view.
 */
package alnodor;

/**
 * A button that is enabled only while no overlays are shown and the game's
 * actions are ready.
 */
public final class EnabledStateButton extends Flags
        implements Refreshable, OverlayListener {
    public EnabledStateButton(Game game) {
        super(game, keys[0], keys[1]);
        game.getActions().addListener(this);
        game.getOverlays().addListener((OverlayListener) this);
        // Sets the initial state, since no notification arrives until something changes.
        updateEnabled();
    }

    @Override
    public void update() {
        updateEnabled();
    }

    @Override
    public void overlaysChanged(OverlayManager overlayManager) {
        updateEnabled();
    }

    private void updateEnabled() {
        setEnabled(getGame().getOverlays().isEmpty() &&
                getGame().getActions().isReady());
    }

    @Override
    public void refresh() {
        getGame().getActions().showWelcome();
    }

    private static final String[] keys;

    static {
        String[] source = new String[2];
        source[0] = decode("");
        source[1] = decode("");
        keys = source;
    }

    // XORs each char with a five-step key
    private static String decode(String word) {
        char[] chars = word.toCharArray();
        int index = 0;
        // Guards the do-while against an empty array; the key cycles with index % 5 and repeats
        // every five chars.
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
            case 0:
                key = 43;
                break;
            case 1:
                key = 87;
                break;
            case 2:
                key = 106;
                break;
            case 3:
                key = 27;
                break;
            default:
                key = 55;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
