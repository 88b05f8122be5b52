/*
 * Component listener that recalculates the AngleDial whenever the watched component is resized;
 * the stored target panel is not read here.
 */
package alnodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
	final RangeSpinnerPanel target;
	final AngleDial owner;

    ResizeListener(AngleDial owner0, RangeSpinnerPanel target0) {
        owner = owner0; target = target0;
    }

    public void componentResized(ComponentEvent evt) {
			AngleDial.recalc(owner);
    }
}
