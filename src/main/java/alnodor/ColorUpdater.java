/*
 * Applies one status-bar update when run: the background colour goes on the status row, the text
 * and foreground colour on the label, and the NamedAmount becomes the action button's payload.
 */
package alnodor;

import java.awt.Color;

class ColorUpdater extends UiTask {
	private final Color background;

	private final String text;

	private final Color foreground;

	private final NamedAmount model;

	final MessagePanel view;

	public ColorUpdater(MessagePanel view, Color background, String text,
			Color foreground, NamedAmount computeEnabled) {
		this.view = view;
		this.background = background;
		this.text = text;
		this.foreground = foreground;
		// The constructor argument computeEnabled is what ends up as the button payload.
		this.model = computeEnabled;
	}

	@Override
	public void run() {
		MessagePanel.getStatusRow(this.view).setBackground(this.background);
		MessagePanel.getLabel(this.view).setText(this.text);
		MessagePanel.getLabel(this.view).setForeground(this.foreground);
		MessagePanel.getActionButton(this.view).setPayload(this.model);
	}
}
