/*
 * When the chooser confirms, copies its current color into the owning ColorButton, repaints the
 * button, then passes a new action event carrying the button's action command to
 * ColorButton.fireActionPerformed.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Applies the new color.
 */
class ColorChooserListener implements ActionListener {
	final ColorButton owner;
	final JColorChooser chooser;

	ColorChooserListener(ColorButton owner, JColorChooser chooser) {
		this.owner = owner;
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ColorButton.setColor(owner, chooser.getColor());
		owner.repaint();
		// The id 1 + 1000 is 1001, the value of ActionEvent.ACTION_PERFORMED.
		ColorButton.fireActionPerformed(owner, new ActionEvent(this, 1 + 1000,
				owner.getActionCommand()));
	}

}
