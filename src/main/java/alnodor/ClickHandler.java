package alnodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the chat log hands the focus back to the input field.
final class ClickHandler extends MouseAdapter
{
	final ChatPanel panel;

	ClickHandler(ChatPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		ChatPanel.getInputField(panel).requestFocusInWindow();
	}
}
