package alnodor;

/**
 * Task that runs the refresh of a {@code ScreenController}.
 */
class RefreshTask2 extends Task {
    /** The controller to act on. */
    final ScreenController target;

	/** Constructs a thread task. */
	RefreshTask2(ScreenController target) {
	    super();
	    this.target = target;
	}

	@Override
	public void run() {
		ScreenController.refresh(target);
	}
}
