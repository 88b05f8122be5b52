/*
 * Opens a pop-up under this button on each click, holding a toolbar freshly built by the game's
 * screen.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/** The button beside the menus that opens the screen's toolbar below it. */
final class ToolbarButton extends JButton implements ActionListener {
    private final Game game;

    ToolbarButton(Game game) {
        this.game = game;
        setFocusable(false);
        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JPopupMenu popup = new JPopupMenu();
        // The app's host must be a GameScreen, or the cast throws.
        popup.add(((GameScreen) game.getApp().host).createToolbar());
        // Shows the pop-up at the button's height, so it opens just below the button.
        popup.show(this, 0, getHeight());
    }
}
