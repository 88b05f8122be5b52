/*
 * A view whose popup menu is rebuilt on each open: the menu is emptied, subclasses add items
 * through addCommand, and it shows centred on the game's glass pane. Choosing an item passes its
 * command string to onCommand.
 */
package alnodor;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A view that offers the screen's commands in a popup menu; subclasses add commands and handle them.
 */
public class CommandPane extends DefaultView {

    protected final Game game;
    private final JPopupMenu menu = new JPopupMenu();

    public CommandPane(Game game) {
        super(game);
        this.game = game;
    }

    protected void addCommands() {
    }

    protected final void addCommand(String label, final String command) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> onCommand(command));
        menu.add(item);
    }

    protected void onCommand(String command) {
        // An override hides the menu only if it calls this.
        menu.setVisible(false);
    }

    public void open() {
        menu.removeAll();
        addCommands();
        Component owner = game.getGlassPane();
        menu.show(owner, owner.getWidth() / 2, owner.getHeight() / 2);
    }
}
