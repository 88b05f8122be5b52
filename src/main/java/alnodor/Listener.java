/*
 * A callback interface with one notification for being shown and one for being hidden.
 */
package alnodor;

public interface Listener {
	void onShow();
	void onHide();
}
