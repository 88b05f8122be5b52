/*
 * Window listener that, when the ClientFrame's window is closing, gets the frame's controller
 * through ClientFrame.getController and calls its shutdown.
 */
package alnodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitHandler extends WindowAdapter {
    final ClientFrame owner;

    ExitHandler(ClientFrame frame) {
        this.owner = frame;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        ClientFrame.getController(this.owner).shutdown();
    }
}
