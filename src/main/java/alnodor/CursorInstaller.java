package alnodor;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Puts the game's cursor on the game window's glass pane. The screen's set-up asks for it before the window
 * is built, so it is put there at the game loop's first frame, when the window stands.
 */
final class CursorInstaller implements Timer2 {
    private final Game game;

    CursorInstaller(Game game) {
        this.game = game;
        game.getMenus().addListener(this);
    }

    @Override
    public void onTick(FrameClock clock) {
        game.getMenus().removeListener(this);
        SwingUtilities.invokeLater(() -> game.getGlassPane().setCursor(Cursor.getDefaultCursor()));
    }
}
