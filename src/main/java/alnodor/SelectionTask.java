/*
 * When run, builds an Action2 from the owner's selected combo item and sets the screen selection,
 * using null for the NO_CONFIG sentinel. It then reports a timeout to the game listener with the
 * stored timestamp, a Standing made from the action's data and the panel's level, and finally
 * records the panel in the dispatcher.
 */
package alnodor;

class SelectionTask implements Runnable {
	final RoomConfig panel;

	final long timestamp;

	final Dispatcher owner;

	SelectionTask(Dispatcher owner, RoomConfig panel, long value) {
		this.owner = owner;
		this.panel = panel;
		this.timestamp = value;
	}

	@Override
	public void run() {
		final Action2 select = Action2
				.create((String) Dispatcher.getCombo(this.owner).getSelectedItem());
		Dispatcher.getGame(this.owner).getScreen().setSelection(
				this.panel == Dispatcher.NO_CONFIG ? null : this.panel);

		Dispatcher.getGame(this.owner).getListener().onTimeout(
				this.timestamp, new Standing(select.getData()), this.panel.getLevel());
		// The panel is stored only after the listener has been told.
		Dispatcher.setPanel(this.owner, this.panel);
	}
}
