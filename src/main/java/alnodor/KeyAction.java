package alnodor;

import java.awt.AWTKeyStroke;

/**
 * Action bound to a key stroke.
 */
public interface KeyAction {
	void onKeyStroke(AWTKeyStroke keyStroke);
}
