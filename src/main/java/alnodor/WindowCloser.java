package alnodor;

/**
 * Hides and disposes a popup dialog.
 */
class WindowCloser extends UiTask {
	final PopupDialog window;

	WindowCloser(PopupDialog w) {
		this.window = w;
	}

	@Override
	public void run() {
		window.setVisible(false);
		window.dispose();
	}
}
