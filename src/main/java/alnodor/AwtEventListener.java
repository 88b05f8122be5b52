package alnodor;

import java.awt.AWTEvent;

/** Receives the AWT events of the window it is registered with. */
public interface AwtEventListener {
    void handleEvent(AWTEvent event);
}
