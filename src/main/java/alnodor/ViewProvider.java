/*
 * Single-method interface whose currentView returns a PopupOverlay.
 */
package alnodor;

public interface ViewProvider {
	PopupOverlay currentView();
}
