/*
 * Loads the saved background image on a separate thread so the board panel does not wait for disk
 * reads. It reads the image path from the preferences of the owner's context and opens the file
 * through a DirectoryStorage rooted at its parent folder. It then wraps the image in a cached node
 * and a Layer, gives that layer to the owning BoardPanel and flags a refresh. If any step throws,
 * the stored path is cleared.
 */
package alnodor;

import java.io.File;

class BackgroundLoader extends Thread
{
    final BoardPanel owner;
    private static final String[] strings;
    
    public BackgroundLoader(final BoardPanel owner) {
        // The thread name comes from the first entry of the static string table.
        super(BackgroundLoader.strings[0]);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            final String path = BoardPanel.getContext(this.owner).getPreferences().getString(Setting.BACKGROUND_PATH);
            // An empty setting means no background is configured, so the panel's current
            // background is left untouched.
            if (!path.isEmpty()) {
                final File file = new File(path);
                final StringResolver storage = new DirectoryStorage(file.getParentFile());
                final ImageResource image = new ImageResource(BoardPanel.getContext(this.owner), BackgroundLoader.strings[1], storage.resolve(file.getName()));
                final CachedImageNode node = new CachedImageNode(BoardPanel.getContext(this.owner), path, image, image.getBounds());
                // The layer is anchored at the centre (0.5, 0.5) and scaled with FitMode.FILL. The
                // path serves as the identifier for both the node and the layer.
                BoardPanel.setBackgroundImage(this.owner, new Layer(BoardPanel.getContext(this.owner), path, node, FitMode.FILL, new Vec2(0.5f, 0.5f), false, TextureKind.IMAGE, 1.0f));
                // The refresh flag is set only after the new layer is installed, so the next
                // repaint picks up the finished image.
                BoardPanel.setRefreshPending(this.owner, true);
            }
        }
        catch (Throwable ex) {
            // Throwable is caught, so errors as well as exceptions end up here. Blanking the
            // setting stops later runs from retrying an unreadable path.
            BoardPanel.getContext(this.owner).getPreferences().set(Setting.BACKGROUND_PATH, "");
        }
    }
    
    // Decodes the obfuscated string table.
    static {
        final String[] decoded = new String[2];
        String s = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            int pos = 0;
            if (charArray.length > 0) do {
                charArray[pos] ^= (char)((pos % 5 != 0) ? ((pos % 5 != 1) ? ((pos % 5 != 2) ? ((pos % 5 != 3) ? 47 : 37) : 35) : 80) : 93);
            } while (++pos < charArray.length);
            final String intern = new String(charArray).intern();
            switch (state) {
                case 0: {
                    decoded[slot] = intern;
                    break decode;
                }
                default: {
                    decoded[slot] = intern;
                    slot = 1;
                    s = "";
                    state = 0;
                    continue decode;
                }
            }
        }
        strings = decoded;
    }
}
