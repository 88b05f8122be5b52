/*
 * A button that is its own icon, painted as a 32 by 16 swatch of its color with a black border, or
 * light grey while disabled. A press opens a modal color chooser whose preview and result go
 * through ColorPreview and ColorChooserListener, both given this button.
 */
package alnodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing a color; pressing it lets the user choose another one.
 */
class ColorButton extends JButton implements Icon, ActionListener {
	private Color color;
	private final String title;

	ColorButton(Color color, String title) {
		this.color = color;
		this.title = title;
		setIcon(this);
		addActionListener(this);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events handed in with another source, as fireActionPerformed may pass, open no chooser.
		if (e.getSource() != this)
			return;
		JColorChooser chooser = new JColorChooser(color);
		chooser.setPreviewPanel(new ColorPreview(this, chooser));
		JColorChooser.createDialog(this, title, true, chooser, new ColorChooserListener(this, chooser), null).setVisible(true);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(isEnabled() ? color : Color.LIGHT_GRAY);
		g.fillRect(x, y, getIconWidth(), getIconHeight());
		g.setColor(Color.BLACK);
		g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
	}

	@Override
	public int getIconWidth() {
		return 32;
	}

	@Override
	public int getIconHeight() {
		return 16;
	}

	static void setColor(ColorButton button, Color color) {
		// Unlike the instance setColor, this changes the color without asking for a repaint.
		button.color = color;
	}

	static void fireActionPerformed(ColorButton button, ActionEvent event) {
		for (ActionListener listener : button.getActionListeners())
			listener.actionPerformed(event);
	}
}
