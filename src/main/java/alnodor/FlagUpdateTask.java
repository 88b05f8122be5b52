/*
 * Task that, when run, passes its stored flag to BlinkingIconPanel.updateAlerting for the owning
 * panel.
 */
package alnodor;

class FlagUpdateTask extends Task {
	final boolean flag;
	final BlinkingIconPanel owner;

	FlagUpdateTask(BlinkingIconPanel panel, boolean value) {
		owner = panel;
		flag = value;
	}

	@Override
	public void run() {
		BlinkingIconPanel.updateAlerting(owner, flag);
	}
}
