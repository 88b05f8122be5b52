/*
 * Forwards each mouse press to AngleDial.dispatchClick, passing the owning dial and the point
 * where the press happened.
 */
package alnodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BoardMouseListener extends MouseAdapter {
	final AngleDial owner;
	final RangeSpinnerPanel panel;

	BoardMouseListener(AngleDial dial, RangeSpinnerPanel spinnerPanel) {
		owner = dial;
		panel = spinnerPanel;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		AngleDial.dispatchClick(owner, event.getPoint());
	}
}
