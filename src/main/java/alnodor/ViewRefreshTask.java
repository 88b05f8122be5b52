/*
 * Task that runs PopupOverlay.layout on the overlay given at construction.
 */
package alnodor;

class ViewRefreshTask extends Task {
	final PopupOverlay view;

	ViewRefreshTask(final PopupOverlay view) { this.view = view; }

	@Override
	public void run() { PopupOverlay.layout(view); }
}
