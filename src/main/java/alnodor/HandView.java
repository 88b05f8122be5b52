/*
 * Shows one player's rack, chosen by rowIndex, in one of three orientations given by a
 * QuarterTurn. It subscribes to TURN changes of the selection screen: paint shows the title label
 * only for the current player and refreshes the hint. layoutChildren splits the bounds into frame,
 * the label backdrop, and inner, the strip the tiles are drawn into, and places four child labels.
 * handle draws the rack's tiles fanned across inner and clipped to it, and paintFrame draws the
 * backdrop, rotated to match the orientation. accept resets the renderer when the counter is
 * activated, and build returns a drag action or hands the event to the counter.
 */
package alnodor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class HandView extends StateHolder
		implements Painter, Callback2 {

	private final Game context;

	private final GameScreen2 selection;

	private final ResourceRef renderer;

	private final QuarterTurn turn;

	/**
	 * Index of the rack this view shows; setRowIndex must be called to refresh the name label when
	 * it changes.
	 */
	private int rowIndex = 1;

	/**
	 * Both fields start empty and are only filled by layoutChildren, so locateTile, locateGroup,
	 * handle and paintFrame use empty rectangles until placeFrame or setSorted has run.
	 */
	private FloatRect frame = FloatRect.EMPTY,
			inner = FloatRect.EMPTY;

	private boolean sorted = false;

	private final PropertyIcon tileView;

	/**
	 * Reused on every draw to hold inner mapped to device coordinates for clipping.
	 */
	private final Rectangle2D.Float clipRect = new Rectangle2D.Float();

	private final ModelBoundWidget titleLabel, hintLabel;
	private final CallbackNode counter2;
	private final ModelBoundWidget nameLabel;
	private static final String[] labels;

	// Decodes the obfuscated label strings.
	static {
		String[] encoded = { "", "", "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 29;
					break;
				}
				chars[i] ^= key;
			}
			encoded[n] = new String(chars).intern();
		}
		labels = encoded;
	}

	HandView(Game context, GameScreen2 selection,
			QuarterTurn turn) {
		super(context);
		boolean HL = GameView2.debugMode;
		this.context = context;
		this.selection = selection;
		this.turn = turn;
		// Registers for TURN changes only, which reach paint.
		this.selection
				.subscribeOne(this, ChangeKind.TURN);
		renderer = new ResourceRef(this.context.getTheme(),
				labels[2]);
		tileView = new PropertyIcon(this.context.getPalette(),
				labels[3]);
		tileView.setProperty(ComponentProperty.ROTATE, this.turn);

		titleLabel = new ModelBoundWidget(this.context,
				this.context.getTheme(), labels[5]);
		titleLabel.setEnabledFlag(false);
		addChild(titleLabel);

		hintLabel = new ModelBoundWidget(this.context,
				this.context.getTheme(), labels[4]);
		hintLabel.setEnabledFlag(false);
		addChild(hintLabel);

		counter2 = new CallbackNode(this.context,
				this.context.getTheme(), labels[1]);
		counter2.setEnabledFlag(false);
		counter2.setCallback(this, counter2);
		addChild(counter2);

		nameLabel = new ModelBoundWidget(this.context,
				this.context.getTheme(), labels[0]);
		nameLabel.setValue(
				ComponentProperty.ROTATE, this.turn);
		addChild(nameLabel);
		if (AppContext2.flag != 0)
			GameView2.debugMode = !HL;

	}

	int getRowIndex() {
		return rowIndex;
	}

	void setRowIndex(int w) {
		this.rowIndex = w;
		nameLabel.setValue(ComponentProperty.TEXT,
				context.getState().getRack()
						.slot(this.rowIndex).getName());
		// Repaints at once so the title and hint follow the newly chosen rack.
		paint(selection, ChangeKind.TURN);
	}

	/**
	 * Gives the corner of inner where the tile view is anchored: top-left when unturned,
	 * bottom-left less one tile height for a left turn, top-right less one tile width otherwise.
	 */
	public Vec2 locateTile(TilePiece t) {
		if (turn.equals(QuarterTurn.NO_TURN)) {
			return inner.getPosition();
		} else if (turn.equals(QuarterTurn.LEFT_TURN)) {
			return new Vec2(inner.getX(), inner.getBottom()
					- tileView.getAlignment().getHeight());
		} else /* right-turn */{
			return new Vec2(
					inner.getRight()
							- tileView.getAlignment().getWidth(),
					inner.getY());
		}
	}

	@Override
	public void paint(GameScreen2 host,
			ChangeKind changeKind) {
		boolean visible = host.getCurrentPlayer() == rowIndex;
		titleLabel.setEnabledFlag(visible);
		updateHint();
	}

	void updateHint() {
		// The hint is shown when the game has started and this rack can end its turn, or whenever
		// configuration bit 38 is clear.
		boolean visible = (selection.getHost()
				.isStarted() && selection.getBoard()
				.getRack(rowIndex).canEndTurn(false))
				|| !context.getConfig()
						.isBitSet(38);
		hintLabel.setEnabledFlag(visible);
	}

	void updateCount() {
		counter2.setEnabledFlag(selection.getRenderer()
				.isTimeUp(rowIndex));
	}

	float getRowHeight() {
		// Works with the 0.3 / 1.2 factor in layoutChildren: for a row 1.2 tile heights tall, the
		// tile strip takes 0.3 tile heights.
		return 1.2f * context.getMetrics()
				.getTileSize().getY();
	}

	void placeFrame(FloatRect r) {
		setPosition(r.getPosition());
		setSecond(r.getSize());
		layoutChildren();
	}

	void setSorted(boolean l) {
		this.sorted = l;
		layoutChildren();
	}

	private void layoutChildren() {
		boolean HL = GameView2.debugMode;
		FloatRect r = getBounds();
		float margin1 = 6;
		float margin2 = 8, ymargin = 3;
		Vec2 handMargins = tileView.getAlignment()
				.getSize();
		FloatRect rt = titleLabel.computeState();
		FloatRect rh = hintLabel.computeState();
		FloatRect rc = counter2.computeState();
		FloatRect rn = nameLabel.computeState();

		if (turn.equals(QuarterTurn.NO_TURN)) {
			// For example, a 60-pixel-high row gives a margin of 15: the frame starts 15 pixels
			// down and is 45 high. When unsorted, the tile strip takes the top 15 pixels; when
			// sorted, it takes a full tile height.
			float handyMargin = r.getHeight() * 0.3f
					/ 1.2f;
			frame = new FloatRect(r.getX(),
					r.getY() + handyMargin, r.getWidth(),
					r.getHeight() - handyMargin);
			float tileMargin = sorted ? handMargins.getY()
					: handyMargin;
			inner = new FloatRect(r.getX() + margin1,
					r.getY(),
					r.getWidth() - margin1 - margin1,
					tileMargin);
			// The labels sit in one row inside the frame: the counter at x 11, the name after it,
			// and the hint and title packed right to left from 11 pixels short of the frame's
			// right edge. Each label's y centres its box in the frame by subtracting its own y
			// offset.
			float c0 = 11;
			float c1 = c0 + rc.getWidth() + margin2;
			float c2 = frame.getWidth() - ymargin
					- margin2;
			hintLabel.setPosition(
					new Vec2(c2 - rh.getWidth(),
							handyMargin
									+ (frame.getHeight()
											- rh.getHeight()) / 2
									- rh.getY()));
			float c3 = c2 - rh.getWidth() - margin2;
			titleLabel.setPosition(
					new Vec2(c3 - rt.getWidth(),
							handyMargin
									+ (frame.getHeight()
											- rt.getHeight()) / 2
									- rt.getY()));
			float c4 = c3 - rt.getWidth() - margin2;
			counter2.setPosition(
					new Vec2(c0,
							handyMargin
									+ (frame.getHeight()
											- rc.getHeight()) / 2
									- rc.getY()));
			nameLabel.setPosition(
					new Vec2(c1,
							handyMargin
									+ (frame.getHeight()
											- rn.getHeight()) / 2
									- rn.getY()));
			// The name gets whatever width is left between its start and the title's left edge
			// less a margin.
			nameLabel.setValue(ComponentProperty.WIDTH,
					c4 - c1);
			// With debug mode off, each orientation branch returns, so the code after the
			// left-turn branch lays out the right turn.
			if (!HL)
				return;
		}

		float handxMargin = r.getWidth() * 0.3f
				/ 1.2f;
		float tileMargin = sorted ? handMargins.getX()
				: handxMargin;
		if (turn.equals(QuarterTurn.LEFT_TURN)) {
			// The tile strip runs down the left side, and the frame takes the rest. The labels are
			// centred across the frame's width: hint at the top, title below it, counter at the
			// bottom.
			frame = new FloatRect(r.getX() + handxMargin,
					r.getY(),
					r.getWidth() - handxMargin,
					r.getHeight());
			inner = new FloatRect(r.getX(),
					r.getY() + margin1,
					tileMargin,
					r.getHeight() - margin1 - margin1);
			float c0 = frame.getHeight() - ymargin
					- margin2;
			float c1 = 11;
			float c2 = c1 + rh.getHeight() + margin2;
			float c3 = c2 + rt.getHeight() + margin2;
			float c4 = c0 - rc.getHeight()
					- margin2;
			hintLabel.setPosition(new Vec2(handxMargin
					+ (frame.getWidth() - rh.getWidth())
							/ 2
					- rh.getX(), c1 - rh.getY()));
			titleLabel.setPosition(new Vec2(handxMargin
					+ (frame.getWidth() - rt.getWidth())
							/ 2
					- rt.getX(), c2 - rt.getY()));
			counter2.setPosition(new Vec2(handxMargin
					+ (frame.getWidth() - rc.getWidth())
							/ 2
					- rc.getX(), c0 - rc.getHeight()
					- rc.getY()));
			nameLabel.setPosition(new Vec2(handxMargin
					+ (frame.getWidth() - rn.getWidth())
							/ 2
					- rn.getX(), c4));
			// The name's width is measured along the frame's height, from below the title down to
			// the name's own position above the counter.
			nameLabel.setValue(ComponentProperty.WIDTH,
					c4 - c3);
			if (!HL)
				return;
		}

		// Mirrors the left turn: the tile strip runs down the right edge, the hint and title are
		// packed upward from the bottom, and the counter sits at the top with the name below it.
		frame = new FloatRect(r.getX(), r.getY(),
				r.getWidth() - handxMargin, r.getHeight());
		inner = new FloatRect(r.getRight() - tileMargin,
				r.getY() + margin1,
				tileMargin,
				r.getHeight() - margin1 - margin1);
		float c0 = 11;
		float c1 = frame.getHeight() - ymargin
				- margin2;
		float c2 = c1 - rh.getHeight() - margin2;
		float c3 = c2 - rt.getHeight() - margin2;
		float c4 = c0 + rc.getHeight() + margin2;
		hintLabel.setPosition(new Vec2(
				(frame.getWidth() - rh.getWidth()) / 2
						- rh.getX(),
				c1 - rh.getHeight() - rh.getY()));
		titleLabel.setPosition(new Vec2(
				(frame.getWidth() - rt.getWidth()) / 2
						- rt.getX(),
				c2 - rt.getHeight() - rt.getY()));
		counter2.setPosition(new Vec2(
				(frame.getWidth() - rc.getWidth()) / 2
						- rc.getX(),
				c0 - rc.getY()));
		nameLabel.setPosition(new Vec2(
				(frame.getWidth() - rn.getWidth()) / 2
						- rn.getX(),
				c4));
		nameLabel.setValue(ComponentProperty.WIDTH,
				c3 - c4);
	}

	/**
	 * The argument is not read. Tile height is used for the offset in both turned cases.
	 */
	Vec2 locateGroup(
			TileGroup myDiscardGroup2) {
		Vec2 cellSize = context.getMetrics()
				.getTileSize();
		if (turn.equals(QuarterTurn.NO_TURN)) {
			return new Vec2(inner.getX(), inner.getY());
		} else if (turn.equals(QuarterTurn.LEFT_TURN)) {
			return new Vec2(inner.getX(),
					inner.getBottom() - cellSize.getY());
		} else /* right-turn */{
			return new Vec2(
					inner.getRight() - cellSize.getY(),
					inner.getY());
		}
	}

	void repaintNow() {
		onRefresh();
	}

	@Override
	public void handle(GraphicsContext g) {
		boolean HL = GameView2.debugMode;
		if (isActive()) {
			super.handle(g);
			Collection<TilePiece> tiles = selection
					.getBoard()
					.getRack(rowIndex).getTiles();
			// Sorts a copy, so the rack's own tile collection keeps its order.
			if (sorted) {
				List<TilePiece> sortedList = new ArrayList<TilePiece>(
						tiles);
				Collections.sort(sortedList,
						HandArranger.suitComparator);
				tiles = sortedList;
			}
			if (tiles.size() > 0) {
				// Using at least 1 avoids a division by zero when the rack holds a single tile.
				int fill = tiles.size() - 1;
				fill = Math.max(1, fill);
				FloatRect aliasRect = tileView
						.getAlignment();
				float dx, dy, x, y;
				offsets: {
					// The step between tiles is the smaller of one tile size and the spare length
					// divided by the number of gaps, so tiles overlap only when space runs short.
					// A left turn stacks upward from the bottom of inner, a right turn downward
					// from its top.
					if (turn.equals(QuarterTurn.LEFT_TURN)) {
						dx = 0;
						dy = -Math.min(aliasRect.getHeight(),
								(inner.getHeight()
										- aliasRect.getHeight())
										/ fill);
						x = inner.getX() - aliasRect.getX();
						y = inner.getBottom()
								- aliasRect.getBottom();
						if (!HL)
							break offsets;
					}
					if (turn
							.equals(QuarterTurn.RIGHT_TURN)) {
						dx = 0;
						dy = Math.min(aliasRect.getHeight(),
								(inner.getHeight()
										- aliasRect.getHeight())
										/ fill);
						x = inner.getRight()
								- aliasRect.getRight();
						y = inner.getY() - aliasRect.getY();
						if (!HL)
							break offsets;
					}
					// For example, an inner width of 300, a tile width of 40 and 8 tiles give a
					// step of min(40, 260 / 7) ≈ 37.1, and the last tile ends exactly at 300.
					dx = Math.min(aliasRect.getWidth(),
							(inner.getWidth()
									- aliasRect.getWidth())
									/ fill);
					dy = 0;
					x = inner.getX() - aliasRect.getX();
					y = inner.getY() - aliasRect.getY();
				}
				context.getLayout()
						.mapBounds(inner, clipRect);
				Graphics2D g2 = g.getGraphics();
				Shape clip0 = g2.getClip();
				// The previous clip is saved and restored after the loop, so tiles cannot spill
				// out of inner and other painting keeps its clip.
				g2.clip(clipRect);
				for (TilePiece t : tiles) {
					// One tile view is reused for every tile, so the tile and constraint are set
					// again each time before painting.
					tileView.setProperty(ComponentProperty.TILE, t);
					if (sorted) {
						tileView.setProperty(ComponentProperty.CONSTRAINT,
								LayoutConstraint.ON);
						if (HL)
							tileView.setProperty(
									ComponentProperty.CONSTRAINT,
									LayoutConstraint.OFF);
					} else {
						tileView.setProperty(ComponentProperty.CONSTRAINT,
								LayoutConstraint.OFF);
					}
					tileView.setPainter(g,
							new Vec2(x, y));
					x += dx;
					y += dy;
					if (HL)
						break;
				}
				g2.setClip(clip0);
			}

		}
	}

	void paintFrame(GraphicsContext g) {
		if (turn.equals(QuarterTurn.NO_TURN)) {
			renderer.getResource().paint(g, frame);
			if (!GameView2.debugMode) {
				g.drawBevel(frame, 3, BevelStyle.RAISED);
				return;
			}
		}
		// For a turn, the backdrop is painted into the rotated box while the graphics are rotated
		// about the frame's centre. The transform is restored before the bevel, which is drawn on
		// the unrotated frame.
		FloatRect frameTurned = turn.rotateBox(frame);
		AffineTransform f = g.rotateAt(
				turn.getRadians(), frame.getCenter());
		renderer.getResource().paint(g, frameTurned);
		g.restoreTransform(f);
		g.drawBevel(frame, 3, BevelStyle.RAISED);
	}

	@Override
	public void accept(Object o) {
		// Only activation of the counter resets the renderer; other callers are ignored.
		if (o == counter2) {
			selection.getRenderer()
					.reset();
		}
	}

	@Override
	public SelectionCallback build(
			InputEvent2 details) {
		SelectionCallback action = null;
		TileEvent mde = (TileEvent) details;
		// A drag that is inside this view's bounds becomes a drag action. Otherwise an active view
		// lets the counter decide, and an inactive one returns null.
		if (isActive() && mde.isDragging() && getBounds()
				.contains(mde.getPoint())) {
			switch (mde.getType()) {
			case DRAGGED:
				action = new DragAction(this, null);
				break;
			default:
				break;
			}
		}
		if (action == null && isActive()) {
			action = counter2.build(details);
		}
		return action;
	}

	static int rowIndexOf2(HandView x0) {
		return x0.rowIndex;
	}

	static GameScreen2 selectionOf2(
			HandView x0) {
		return x0.selection;
	}
}
