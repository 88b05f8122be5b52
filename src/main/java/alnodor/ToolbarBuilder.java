package alnodor;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Builds the screen's pop-up toolbar, which holds the game's help button.
 */
final class ToolbarBuilder {
    private final Game game;

    ToolbarBuilder(Game game) {
        this.game = game;
    }

    JComponent build() {
        JToolBar bar = new JToolBar(JToolBar.VERTICAL);
        bar.setFloatable(false);
        bar.add(game.getHelp());
        return bar;
    }
}
