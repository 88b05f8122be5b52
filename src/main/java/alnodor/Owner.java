package alnodor;

import javax.swing.JComponent;

/** The game as the dialogs and views it owns see it. */
public interface Owner {
    int guard = 0;

    OverlayManager getDialogs();

    JComponent getMainPanel();

    BaseGame getWindowManager();
}
