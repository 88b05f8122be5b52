/*
 * Stretches a list of child cells during layout by a share of spare space set through setProgress,
 * using a ComponentGroup named motion to measure them. Children added with addChild join both the
 * list and motion, while addChildAt only joins the list and copies content and sizer from another
 * cell. reset and invalidate run the superclass step first and then pass on to motion. layoutInto
 * reads motion's width and height to decide how much each child's content is stretched.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

final class AnimationGroup extends ResizableSlot {
	private final List<ComponentCell> children = new ArrayList<ComponentCell>();
	private final ComponentGroup motion = new ComponentGroup();
	/**
	 * Scales the spare space handed to each child in layoutInto: 0 leaves children at their own
	 * height, and 1 hands each child all of it.
	 */
	private float progress = 0;

	void setProgress(float progress) {
		this.progress = progress;
	}

	void addChild(ComponentCell b) {
		motion.add(b);
		children.add(b);
	}

	/**
	 * The new cell is not added to motion, so it is left out of the height that getChildCount
	 * reports.
	 */
	void addChildAt(ComponentCell b, ComponentCell origin) {
		children.add(b);
		b.setContent(origin.getContent());
		b.setSizer(origin.getSizer());
	}

	@Override
	void reset() {
		int unusedFlag = RuntimeFlags.flag;
		super.reset();
		motion.invalidate();
		for (ComponentCell child : children) {
			child.reset();
			if (unusedFlag != 0)
				break;
		}
	}

	@Override
	void invalidate() {
		super.invalidate();
		motion.refresh();
	}

	@Override
	int getChildCount() {
		// Reports motion's total height, not the size of the children list, and layoutInto
		// subtracts it from the sizer's cached maximum to get the spare space.
		return motion.getTotalHeight();
	}

	@Override
	void layoutInto(int limit) {
		int unusedFlag = RuntimeFlags.flag;
		super.layoutInto(limit);
		// When motion reports a positive max width, it is fixed to the limit minus the content's
		// fixed value. If that fix changes nothing, the method ends here; if it does, motion is
		// laid out again.
		if (motion.getMaxWidth() > 0) {
			int w = limit - getContent().getFixedValue();
			boolean resized = motion.fix(w);
			if (resized) {
				motion.layoutAll();
				if (unusedFlag == 0)
					return;
			} else {
				return;
			}
		}
		// The cast truncates toward zero. For example, a cached max of 200, a child count of 120
		// and progress 0.5 give w = 40, so each child's content is fixed at its total height plus
		// 40.
		int w = (int) ((getSizer().getCachedMax() - getChildCount()) * progress);
		for (ComponentCell child : children) {
			child.getContent()
					.fix(child.getContent().getTotalHeight() + w);
			if (unusedFlag != 0)
				break;
		}
	}

	void paintChildren(BoxContainer e) {
		int unusedFlag = RuntimeFlags.flag;
		for (ComponentCell child : children) {
			child.measureBaseline(e);
			if (unusedFlag != 0)
				break;
		}
	}

	void paintChildrenAt(BoxContainer e) {
		int unusedFlag = RuntimeFlags.flag;
		for (ComponentCell child : children) {
			child.layoutAt(getContent().getFixedValue(), e);
			if (unusedFlag != 0)
				break;
		}
	}
}
