/*
 * Computes a game view's geometry: optional side rows left and right of a central content area, a
 * primary row above it, a bottom strip of caller-given height and a rack column at the far right,
 * all separated by 4-unit gaps and margins. The part sizes are captured once in the constructor,
 * so a changed part size needs a new GameLayout. preferredSize and contentSize convert between
 * content size and total size, and layoutChildren places every part and hands the whole area to
 * the renderer.
 */
package alnodor;

import java.awt.image.BufferedImage;

final class GameLayout {
	private final float leftWidth;
	private final float rightWidth;
	private final float middleWidth;
	private final float topHeight;
	private final float bottomHeight;
	final GameView2 host;

	GameLayout(GameView2 owner) {
		this.host = owner;
		// A disabled side row takes no width; an enabled one reserves its row height plus a 4-unit
		// gap.
		this.leftWidth = GameView2.getSecondaryRow(owner).isEnabledFlag() ? GameView2.getSecondaryRow(owner).getRowHeight() + 4.0F : 0.0F;
		this.rightWidth = GameView2.getTertiaryRow(owner).isEnabledFlag() ? GameView2.getTertiaryRow(owner).getRowHeight() + 4.0F : 0.0F;
		this.middleWidth = GameView2.getRackView(owner).preferredWidth();
		this.topHeight = GameView2.getPrimaryRow(owner).getRowHeight();
		this.bottomHeight = GameView2.getRackView(owner).preferredHeight();
	}

	Vec2 preferredSize(Vec2 output, Vec2 input) {
		// Width is the margin, the wider of the side rows plus content and the bottom strip, a
		// gap, the rack column and the margin; with content 300, no side rows, input 200 and rack
		// 100 this is 4+300+4+100+4 = 412.
		float width = 4.0F + Math.max(this.leftWidth + output.getX() + this.rightWidth, input.getX()) + 4.0F + this.middleWidth + 4.0F;
		// Height is the margins around the taller of the left stack (top row, gap, content, gap,
		// bottom strip) and the rack column.
		float height = 4.0F + Math.max(this.topHeight + 4.0F + output.getY() + 4.0F + input.getY(), this.bottomHeight) + 4.0F;
		return new Vec2(width, height);
	}

	Vec2 contentSize(Vec2 output, float input) {
		// Reverses preferredSize for a given bottom-strip height by subtracting every fixed width
		// and height; the result is negative when the total is too small.
		float width = output.getX() - (4.0F + this.leftWidth + this.rightWidth + 4.0F + this.middleWidth + 4.0F);
		float height = output.getY() - (4.0F + this.topHeight + 4.0F + 4.0F + input + 4.0F);
		return new Vec2(width, height);
	}

	float availableWidth(Vec2 output) {
		// Leaves out the side rows: 8 is the two outer margins, plus the rack column and the gap
		// before it.
		return output.getX() - (8.0F + this.middleWidth + 4.0F);
	}

	void layoutChildren(Vec2 output, float input) {
		float contentLeft = 4.0F + this.leftWidth;
		float contentTop = 4.0F + this.topHeight + 4.0F;
		// contentRight stops before the right side row and the rack column.
		float contentRight = output.getX() - (this.rightWidth + 4.0F + this.middleWidth + 4.0F);
		float contentBottom = output.getY() - (4.0F + input + 4.0F);
		// meldRight also covers the right side row, so the bottom strip runs under it.
		float meldRight = contentRight + this.rightWidth;
		GameView2.setPointer(this.host, output);
		GameView2.getPrimaryRow(this.host).placeFrame(new FloatRect(contentLeft, 4.0F, contentRight - contentLeft, this.topHeight));
		if (GameView2.getSecondaryRow(this.host).isEnabledFlag()) {
			GameView2.getSecondaryRow(this.host)
					.placeFrame(new FloatRect(4.0F, contentTop, this.leftWidth - 4.0F, contentBottom - contentTop));
		}

		if (GameView2.getTertiaryRow(this.host).isEnabledFlag()) {
			GameView2.getTertiaryRow(this.host)
					.placeFrame(new FloatRect(contentRight + 4.0F, contentTop, this.rightWidth - 4.0F, contentBottom - contentTop));
		}

		GameView2.getHandView(this.host).updateViewport(new FloatRect(contentLeft, contentTop, contentRight - contentLeft, contentBottom - contentTop));
		GameView2.getMeldPanel(this.host).setBounds(new FloatRect(4.0F, contentBottom + 4.0F, meldRight - 4.0F, input));
		// The rack column spans the full height minus the top and bottom margins.
		GameView2.getRackView(this.host)
				.layoutAll(new FloatRect(meldRight + 4.0F, 4.0F, this.middleWidth, output.getY() - 8.0F));
		// The stored buffer is cleared, and the area from the origin to the new size, stored as
		// the pointer above, is given to the renderer as a region.
		GameView2.setBuffer(this.host, (BufferedImage)null);
		GameView2.getContext(this.host).getRenderer().addRegion(FloatRect.of(Vec2.ZERO, GameView2.getPointer(this.host)));
	}
}
