package alnodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Turns the dial while the mouse is dragged over it. */
class MouseMotionHandler extends MouseMotionAdapter {
	final AngleDial owner;
	final RangeSpinnerPanel panel;

	MouseMotionHandler(AngleDial dial, RangeSpinnerPanel spinnerPanel) {
		owner = dial;
		panel = spinnerPanel;
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		AngleDial.dispatchClick(owner, event.getPoint());
	}
}
