package alnodor;

import java.awt.Cursor;

/**
 * Puts the game's cursor on the game window's glass pane.
 */
final class CursorInstaller {
    CursorInstaller(Game game) {
        game.getGlassPane().setCursor(Cursor.getDefaultCursor());
    }
}
