/*
 * Shows one button per layout action, captioned from the messages by the action's name and
 * carrying that name as its command. A message naming an action applies it to the dispatcher's
 * board and position, then notifies the listener.
 */
package alnodor;

import java.util.Set;

import javax.swing.JButton;

/** Popup page listing the layout actions of an {@link ActionDispatcher}; runs the one chosen. */
final class DeferredAction extends AbstractAppPanel {
	private final ActionDispatcher dispatcher;
	private final Set<LayoutAction> actions;

	DeferredAction(ActionDispatcher dispatcher, Game game, Set<LayoutAction> actions) {
		super(game);
		this.dispatcher = dispatcher;
		this.actions = actions;
	}

	@Override
	protected void buildContent2() {
		for (LayoutAction action : actions) {
			JButton button = new JButton(getApp2().getMessages().get(action.name()));
			button.setActionCommand(action.name());
			addComponent(button);
		}
	}

	@Override
	protected void onMessage(String message) {
		// valueOf throws for a message that names no action.
		LayoutAction.valueOf(message).apply(ActionDispatcher.boardOf(dispatcher),
				ActionDispatcher.positionOf(dispatcher));
		notifyListener();
	}
}
