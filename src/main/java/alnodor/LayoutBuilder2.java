/*
 * Fluent builder that assembles a layout tree inside a ChatLayout: a root holds sections, sections
 * hold blocks, and blocks hold component cells. reset creates the root and its first section, and
 * startSection creates a section with its first block, so a current block always exists. Keyed
 * calls reuse a shared ComponentGroup or SizeTracker for each key, so blocks built with the same
 * key stay linked. Sizes given in chars are multiplied by charWidth and sizes in em or lines by
 * lineHeight, then truncated to int. Component modifiers act on the last cell started.
 */
package alnodor;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

public final class LayoutBuilder2 {
	private final ChatLayout host;
	private LayoutChild root;
	private BoxContainer section;
	private AnimationGroup block;
	/**
	 * This stays null until the first startComponent or componentWidth, so calling a component
	 * modifier before either throws NullPointerException.
	 */
	private ComponentCell componentSlot = null;
	private int spacing;
	/**
	 * These are the font-derived units that every Chars and Em conversion multiplies by.
	 */
	private int charWidth, lineHeight;
	/**
	 * Keys are caller-supplied objects, and nothing here removes entries, so a key maps to the
	 * same group for the builder's lifetime.
	 */
	private Map<Object, ComponentGroup> blockCache = new HashMap<Object, ComponentGroup>();
	private Map<Object, SizeTracker> styleCache = new HashMap<Object, SizeTracker>();
	private Map<Object, SizeTracker> borderCache = new HashMap<Object, SizeTracker>();

	LayoutBuilder2(ChatLayout host) {
		int flag = ChatLayout.unusedFlag;
		this.host = host;
		// Running reset before measuring gives the root, section and block, but spacing and insets
		// are set only after the units are known.
		reset();
		Graphics graphics = host.getContainer().getGraphics();
		// Without a Graphics, the font size stands in for line height and two-thirds of it for
		// char width. A size-12 font gives lineHeight 12 and charWidth 8.
		if (graphics == null) {
			lineHeight = host.getContainer().getFont().getSize();
			charWidth = lineHeight*2/3;
		}
		if (graphics != null || flag != 0) {
			// The real line height and the width of 'm' are measured, and the Graphics is disposed
			// afterwards.
			FontMetrics metrics = graphics.getFontMetrics();
			lineHeight = metrics.getHeight();
			charWidth = metrics.charWidth('m');
			graphics.dispose();
		}
		// Defaults are one char of spacing, one char of horizontal inset and half a line of
		// vertical inset. With charWidth 8 and lineHeight 16, that is spacing 8 and all four
		// insets 8.
		spacingChars(1);
		symmetricInsetsEm(1, .5f);
		if (ControlFlags.flag != 0) {
			flag++;
			ChatLayout.unusedFlag = flag;
		}
	}

	public LayoutBuilder2 setSpacing(int spacing) {
		this.spacing = spacing;
		return this;
	}

	public LayoutBuilder2 spacingChars(float spacingChars) {
		// The cast truncates toward zero: 1.5 chars at charWidth 7 gives 10.
		return setSpacing((int) (spacingChars*charWidth));
	}

	public LayoutBuilder2 insets(int top, int right, int bottom, int left) {
		host.setPadding(top, right, bottom, left);
		return this;
	}

	/**
	 * x sets the right and left insets, and y sets the top and bottom insets.
	 */
	public LayoutBuilder2 symmetricInsets(int x, int y) { return insets(y, x, y, x); }

	public LayoutBuilder2 insetsInEm(float top, float right, float bottom, float left) {
		return insets((int) (top*lineHeight), (int) (right*charWidth), (int) (bottom*lineHeight), (int) (left*charWidth));
	}

	public LayoutBuilder2 symmetricInsetsEm(float x, float y) {return insetsInEm(y, x, y, x); }

	public LayoutBuilder2 reset() {
		root = new LayoutChild();
		host.addComponent(root);
		return startSection();
	}

	public LayoutBuilder2 startSection() {
		section = new BoxContainer();
		root.add(section);
		host.applyConfig(section);
		return startBlock();
	}

	public LayoutBuilder2 sectionSpacing(int sectionSpacing) {
		section.setSpacing(sectionSpacing);
		return this;
	}

	public LayoutBuilder2 spacingLines(float spacingLines) {
		return sectionSpacing((int) (spacingLines*lineHeight));
	}

	public LayoutBuilder2 sectionWeight(float sectionWeight) {
		section.setRatio(sectionWeight);
		return this;
	}

	public LayoutBuilder2 startBlock() {
		block = new AnimationGroup();
		section.addChild(block);
		return this;
	}

	/**
	 * Each call creates a new AnimationGroup, but the content group is shared by every block
	 * opened with the same key.
	 */
	public LayoutBuilder2 startKeyedBlock(Object key) {
		block = new AnimationGroup();
		ComponentGroup subGroup = blockCache.get(key);
		if (subGroup == null) {
			subGroup = new ComponentGroup();
			blockCache.put(key, subGroup);
		}
		block.setContent(subGroup);
		section.addChild(block);
		return this;
	}

	public LayoutBuilder2 keyedCell(Object key) {
		return keyedStyle(key, key);
	}

	/**
	 * The block key and style key are independent, so blocks with different content can share one
	 * SizeTracker.
	 */
	public LayoutBuilder2 keyedStyle(Object blockKey, Object styleKey) {
		startKeyedBlock(blockKey);
		SizeTracker tracker = styleCache.get(styleKey);
		if (tracker == null) {
			tracker = new SizeTracker();
			styleCache.put(styleKey, tracker);
		}
		block.setSizer(tracker);
		return this;
	}

	public LayoutBuilder2 blockScale(float progress) {
		block.setProgress(progress);
		return this;
	}

	public LayoutBuilder2 blockWeight(float weight) {
		block.setSize(weight);
		return this;
	}

	public LayoutBuilder2 blockFill() {
		return blockWeight(1);
	}

	public LayoutBuilder2 startComponent(Component component) {
		if (component != null) host.addChild(component);
		componentSlot = new ComponentCell(component);
		block.addChild(componentSlot);
		return this;
	}

	/**
	 * A prior startComponent is required. The new cell is placed relative to the previous cell
	 * through addChildAt.
	 */
	public LayoutBuilder2 replaceComponent(Component component) {
		host.addChild(component);
		ComponentCell previousComponent = componentSlot;
		componentSlot = new ComponentCell(component);
		block.addChildAt(componentSlot, previousComponent);
		return this;
	}

	public LayoutBuilder2 componentWidth(int width) {
		// This adds a cell with no component and a fixed width, acting as a spacer.
		// componentSpacing uses the current spacing value.
		return startComponent(null).componentGap(width);
	}

	public LayoutBuilder2 componentWidthChars(float widthChars) {
		return componentWidth((int) (widthChars*charWidth));
	}

	public LayoutBuilder2 componentSpacing() {
		return componentWidth(spacing);
	}

	public LayoutBuilder2 componentGap(int gap) {
		componentSlot.setWidth(gap);
		return this;
	}

	public LayoutBuilder2 componentGapChars(float gapChars) {
		return componentGap((int) (gapChars*charWidth));
	}

	public LayoutBuilder2 componentScale(float scale) {
		componentSlot.setBaselineRatio(scale);
		return this;
	}

	public LayoutBuilder2 componentAlign(int alignHeight) {
		componentSlot.setHeight(alignHeight);
		return this;
	}

	public LayoutBuilder2 componentAlignEm(float em) {
		return componentAlign((int) (em*lineHeight));
	}

	public LayoutBuilder2 componentStretch() {
		componentSlot.setFillHeight();
		return this;
	}

	public LayoutBuilder2 endComponent() {
		// Both end methods register the current cell with the section; they differ only in whether
		// setIgnoreBounds or setAlignBottom is applied first.
		componentSlot.setIgnoreBounds();
		section.addSubGroup(componentSlot);
		return this;
	}

	public LayoutBuilder2 endComponentFill() {
		componentSlot.setAlignBottom();
		section.addSubGroup(componentSlot);
		return this;
	}

	public LayoutBuilder2 componentBorder(Object styleKey) {
		// Border trackers live in their own cache, so the same key used here and in keyedStyle
		// yields two different trackers.
		SizeTracker sizeTracker = borderCache.get(styleKey);
		if (sizeTracker == null) {
			sizeTracker = new SizeTracker();
			borderCache.put(styleKey, sizeTracker);
		}
		componentSlot.setSizer(sizeTracker);
		return this;
	}

	public LayoutBuilder2 componentFlex(float flexComponent) {
		componentSlot.setSize(flexComponent);
		return this;
	}

	public LayoutBuilder2 fullFlex() {
		return componentFlex(1);
	}
}
