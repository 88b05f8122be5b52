package alnodor;

import javax.swing.JButton;
import javax.swing.JLabel;

/** A tool bar with a status text and one action button, for the game it belongs to. */
class ToolbarOwner {
    private final Game session;
    private final JLabel statusLabel = new JLabel();
    private final JButton actionButton = new JButton();

    ToolbarOwner(Game session) {
        this.session = session;
    }

    static JLabel statusLabelOf(ToolbarOwner owner) {
        return owner.statusLabel;
    }

    static Game sessionOf(ToolbarOwner owner) {
        return owner.session;
    }

    static JButton actionButtonOf(ToolbarOwner owner) {
        return owner.actionButton;
    }

    static JButton getButton(ToolbarOwner owner) {
        return owner.actionButton;
    }
}
