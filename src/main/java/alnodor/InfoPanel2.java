/*
 * Black strip holding one white label, whose text is looked up by key in the game's message bundle
 * and placed with ChatLayout insets and spacing.
 */
package alnodor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

class InfoPanel2 extends JPanel {
	final HandPanel owner;
	public InfoPanel2(HandPanel handPanel, String string) {
		super();
		owner = handPanel;
		ChatLayout l = new ChatLayout(this);
		this.setLayout(l);
		setBackground(Color.BLACK);
		JLabel text = new JLabel(HandPanel.gameOf(handPanel).getMessages().get(string));
		text.setForeground(Color.WHITE);
		l.begin().symmetricInsetsEm(0.2f,0.2f).spacingChars(2.0f).startComponent(text);
		// The width is unbounded but the height is capped at the preferred height, so an enclosing
		// layout can widen the strip without making it taller.
		setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
	}

}
