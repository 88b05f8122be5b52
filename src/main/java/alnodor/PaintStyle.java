/*
 * Pairs a gradient cycle method with a display label. toString returns the label, so the object
 * shows as its label wherever it is rendered as text.
 */
package alnodor;

import java.awt.MultipleGradientPaint;

class PaintStyle {
	public final MultipleGradientPaint.CycleMethod cycleMethod;
	private final String label;
	final PaintEditorDialog owner;

	public PaintStyle(final PaintEditorDialog owner, final MultipleGradientPaint.CycleMethod cycleMethod, final String label) {
		this.owner = owner;
		this.cycleMethod = cycleMethod;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
