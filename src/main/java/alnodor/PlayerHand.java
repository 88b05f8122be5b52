/*
 * Shows one player's tile group, looked up by index in the BoardPanel's state, as a row of
 * TileStack children. refreshEntries brings the children in line with the group's current tiles
 * and lays them out left to right. build and buildMove turn tile events into selection callbacks,
 * and the scroll methods compute offsets measured in tile widths. The offset and canvas fields are
 * scratch objects that every call overwrites, and the static accessors hand them and the other
 * fields out.
 */
package alnodor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PlayerHand extends CompositeNode2 {
	private final Game game;

	private final GameScreen2 model;

	private final BoardPanel settings;

	private final int index;

	private final Map<TilePiece, TileStack> entries = new HashMap();

	private final MutableVec2 offset = new MutableVec2();

	private final MutableRect canvas = new MutableRect();

	public PlayerHand(Game game, Integer index, BoardPanel settings) {
		super(game);
		this.game = game;
		this.model = game.getScreen();
		this.settings = settings;
		// The Integer is unboxed here, so a null index throws NullPointerException.
		this.index = index;

		// Children are created right away, so the BoardPanel state must already hold a group for
		// this index.
		this.refreshEntries();
	}

	Integer getIndex() {
		return this.index;
	}

	private MeldGroup currentGroup() {
		return this.settings.getState2().getGroup(this.index);
	}

	Vec2 scrollBy(float delta) {
		return this.applyOffset(delta);
	}

	Vec2 scrollToTile(TilePiece tilePiece) {
		// List.indexOf gives -1 for a tile that is not in the group, which yields an offset one
		// tile to the left.
		final int index = this.currentGroup().getTiles().indexOf(
				tilePiece);
		return this.applyOffset(index);
	}

	/**
	 * Example: a tile width of 40 and a delta of 3 put the result 120 to the right of the node's
	 * computed position; the shared offset field is overwritten on each call.
	 */
	private Vec2 applyOffset(float delta) {
		final Vec2 ratio = this.game.getMetrics().getTileSize();
		this.offset.set(this.getComputedState());
		this.offset.x += delta * ratio.getX();
		return this.offset.toVec2();
	}

	void refreshEntries() {
		final boolean keepTrying = GameView2.debugMode;
		final MeldGroup plan = this.currentGroup();
		// First pass: pieces that still have a stack but have left the group lose their child node
		// and their map entry.
		final Set<TilePiece> deletedPieces = new HashSet<TilePiece>(this.entries
				.keySet());
		deletedPieces.removeAll(plan.getTiles());
		for (final TilePiece tilePiece : deletedPieces) {
			this.removeChild(
					this.entries.get(
							tilePiece));
			this.entries.remove(tilePiece);
			if (keepTrying) {
				break;
			}
		}
		// The same set is then refilled with the group's tiles that have no stack yet, and a stack
		// is created for each.
		deletedPieces.clear();
		deletedPieces.addAll(plan.getTiles());
		deletedPieces.removeAll(this.entries.keySet());
		for (final TilePiece piece2 : deletedPieces) {
			final TileStack entry = new TileStack(this.game,
					piece2, LayoutConstraint.ON);
			this.addChild(entry);
			this.entries.put(piece2, entry);
			if (keepTrying) {
				break;
			}
		}
		float xOffset = 0.0f;
		// Each stack is shifted by minus its own bounds origin, so its left edge lands on the
		// running xOffset and its top on 0; widths 30 and 50 put the second stack at 30 and the
		// third at 80.
		for (final TilePiece tilePiece2 : plan.getTiles()) {
			final TileStack entry2 = this.entries
					.get(tilePiece2);
			final FloatRect rect = entry2.computeState();
			entry2.setPosition(new Vec2(
					xOffset - rect.getX(), -rect.getY()));
			xOffset += rect.getWidth();
			if (keepTrying) {
				break;
			}
		}
	}

	@Override
	public SelectionCallback build(InputEvent2 event) {
		final boolean keepTrying = GameView2.debugMode;
		SelectionCallback action = null;
		final TileEvent contextEvent = (TileEvent) event;
		// The case number comes from MoveKindMap.cases, indexed by the ordinal of the event's
		// kind.
		switch (MoveKindMap.cases[contextEvent
      	                                        		.getKind().ordinal()]) {
		case 1:
			if (this.getBounds().contains(
					contextEvent.getPoint()) && !this.currentGroup().mergePositions(contextEvent.getGroup()).isEmpty())
				action = new ValueSlider(this,
						this.currentGroup().mergePositions(
								contextEvent.getGroup()));
			break;
		case 2:
			// Each entry under the point replaces the action chosen before it, so with overlapping
			// stacks the last match in HashMap iteration order wins.
			for (final TileStack entry : this.entries.values()) {
				if (entry.getBounds().contains(
						contextEvent.getPoint())) {
					action = new TileSlotAction(
							this,
							entry.getTile());
				}
				if (keepTrying) {
					break;
				}
			}
			break;
		case 3:
			if (this.getBounds().contains(
					contextEvent.getPoint()))
				action = new BoardAction(this);
			break;
		default:
			break;
		}
		return action;
	}

	SelectionCallback buildMove(TileEvent event) {
		ValueSlider action = null;
		// The hit area is the node's bounds moved one tile width to the right; it is written into
		// the shared canvas field.
		this.canvas.setRect(
				this.getBounds()).translate(
				this.game.getMetrics().getTileSize().getX(), 0.0f);
		if (this.canvas.toRect().contains(event.getSource())) {
			final List<Float> removed = this.currentGroup().mergePositions(
					event.getGroup());
			if (!removed.isEmpty())
				action = new ValueSlider(this,
						removed);
		}
		return action;
	}

	static MeldGroup planOf(PlayerHand hand) {
		return hand.currentGroup();
	}

	static int indexOfPlayer(PlayerHand hand) {
		return hand.index;
	}

	static BoardPanel settingsOf(PlayerHand hand) {
		return hand.settings;
	}

	static Map entriesOf(PlayerHand hand) {
		return hand.entries;
	}

	static Game gameOf(PlayerHand hand) {
		return hand.game;
	}

	static GameScreen2 modelOf(PlayerHand hand) {
		return hand.model;
	}

	/**
	 * frameOf and canvasOf both return the same canvas instance.
	 */
	static MutableRect frameOf(PlayerHand hand) {
		return hand.canvas;
	}

	static MutableRect canvasOf(PlayerHand hand) {
		return hand.canvas;
	}

	/**
	 * This accessor and the six after it all return the same offset instance.
	 */
	static MutableVec2 cursorOf(PlayerHand hand) {
		return hand.offset;
	}

	static MutableVec2 cameraOf(PlayerHand hand) {
		return hand.offset;
	}

	static MutableVec2 pointerOf(PlayerHand hand) {
		return hand.offset;
	}

	static MutableVec2 pointOf(PlayerHand hand) {
		return hand.offset;
	}

	static MutableVec2 selectionOf(PlayerHand hand) {
		return hand.offset;
	}

	static MutableVec2 tilesOf(PlayerHand hand) {
		return hand.offset;
	}

	static MutableVec2 viewportOf(PlayerHand hand) {
		return hand.offset;
	}
}
