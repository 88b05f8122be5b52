package alnodor;

/**
 * Hands a loader to the window's controller.
 */
public class ActionTask extends BaseTaskRunnable {

	private final GameWindow host;

	private final Loader action;

	public ActionTask(GameWindow host, Loader action) {
		this.host = host;
		this.action = action;
	}

	@Override
	protected void onRun() {
		host.getController().schedule(action);
	}
}
