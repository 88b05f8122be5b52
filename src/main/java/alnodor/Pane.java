package alnodor;

import javax.swing.JComponent;

/**
 * A pane shown beside the game, such as the chat log.
 */
public interface Pane {

    JComponent getComponent();

    void setVisible(boolean visible);

    void setEnabled(boolean enabled);

    void refresh();

    void clear();

    void dispose();

    void setEntry(int player, String name, String message);
}
