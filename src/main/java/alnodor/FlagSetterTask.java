package alnodor;

/**
 * A task that passes a flag to a {@link PopupDialog}.
 */
class FlagSetterTask implements Runnable {
	final boolean flag;
	final PopupDialog target;

	/**
	 * Creates a new instance
	 * @param container target dialog
	 * @param newFlag flag to pass
	 */
	FlagSetterTask(PopupDialog container, boolean newFlag) {
		target = container;
		flag = newFlag;
	}

	@Override
	public void run() {
		target.resizeToFit(flag);
	}
}
