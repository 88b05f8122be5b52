/*
 * Adds a label with the message given at construction to the page's panel when its content is
 * built.
 */
package alnodor;

import javax.swing.JLabel;

/** Popup page that shows one message. */
final class MessageText extends DialogPage {
	private final String message;

	MessageText(Game game, String message) {
		super(game);
		this.message = message;
	}

	@Override
	protected void buildContent() {
		getPanel().add(new JLabel(message));
	}
}
