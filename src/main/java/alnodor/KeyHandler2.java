package alnodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Sends the typed chat line when Enter is pressed in the input field.
final class KeyHandler2 extends KeyAdapter
{
	final ChatPanel panel;

	KeyHandler2(ChatPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			ChatPanel.getController(panel).clearLog(ChatPanel.getInputField(panel).getText());
			e.consume();
		}
	}
}
