/*
 * A Runnable that holds a chooser and a dialog and, when run, calls
 * BackgroundImageChooser.chooseFileFor with them.
 */
package alnodor;

class DeferredCall2
		implements Runnable {
	final AppModalDialog item;
	final BackgroundImageChooser owner;

	DeferredCall2(BackgroundImageChooser owner, AppModalDialog item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		BackgroundImageChooser.chooseFileFor(owner, item);
	}
}
