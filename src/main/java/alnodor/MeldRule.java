/*
 * Scripted tile rule that walks the OfferGroup's items one turn at a time. loadTurn reads the
 * current item's allowed group tiles and optional start tile. onSelect and onResume add the
 * screen's current tiles to pendingTiles, and onUpdate moves to the next item once the pending
 * tiles cover the whole group. After the last item, game.handleAction(true) is called. onReset
 * must run first, because it loads item 0, the header's end tile and command, and the tiles that
 * may not be replaced.
 */
package alnodor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class MeldRule extends Action4 {
	final OfferGroup game;

	public MeldRule(OfferGroup g, Config l) {
		super(l);
		this.game = g;
	}

	@Override
	public Action4 copyWith(Config l) {
		return new MeldRule(game, l);
	}

	@Override
	public void onReset() {
		loadTurn(0);
		if (OfferGroup.getHeader(game) != null) {
			NameRegistry rule = OfferGroup.getHeader(game).getData();
			endTile = TilePiece.decode(rule.getRequired(strings[0]).getText(), state.getConnection());
			message = rule.getRequired(strings[1]).getText();
		}
		usedTiles.addAll(state.getBoard().getTable().getPieces());
		usedTiles.addAll(state.getBoard().getRack(state.getCurrentPlayer()).getTiles());
		if (OfferGroup.getTitle(game) != null)
			TilePiece.decodeInto(OfferGroup.getTitle(game), usedTiles, state.getConnection());
	}

	/**
	 * Clears the per-item state before reading item index; an index at or past the item count
	 * hands off through handleAction(true) instead.
	 */
	private void loadTurn(int index) {
		int mode = Counters.state;
		this.index = index;
		groupTiles.clear();
		firstTile = null;
		pendingTiles.clear();

		if (this.index >= OfferGroup.getItems(game).size()) {
			game.handleAction(true);
			if (mode == 0)
				return;
		}
		NameRegistry registry = ((Command)OfferGroup.getItems(game).get(index)).getData();
		for (Node child: registry.getRequired(strings[2]).getChildren()) {
			TilePiece.decodeInto(child.getText(), groupTiles, state.getConnection());
			if (mode != 0)
				break;
		}
		// An empty start tile id leaves firstTile null, which allows placing all tiles until
		// onUpdate picks one.
		String startTileId = registry.getRequired(strings[3]).getText();
		if (!startTileId.isEmpty())
			firstTile = TilePiece.decode(startTileId, state.getConnection());
	}

	@Override
	public boolean canPlaceAll(Collection<TilePiece> pieces) {
		return firstTile == null;
	}

	@Override
	public boolean canMove(Collection<TilePiece> pieces,
			Collection<TilePiece> group, boolean toBoard) {
		// A move is allowed when the group holds the first tile or contains every tile the
		// screen's getTiles() currently returns.
		if (group.contains(firstTile))
			return true;
		if (group.containsAll(game.context.getSession().getScreen().
				getTiles().getTiles())) return true;
		return false;
	}

	@Override
	public boolean canAdd(TilePiece piece) {
		return groupTiles.contains(piece);
	}

	@Override
	public boolean canRemoveAll(Collection<TilePiece> pieces) {
		// Removing the end tile sends the header's command and blocks the removal;
		// setTurnLock(true) is undone at once with its returned value, and a true value finishes
		// the rule through handleAction(true).
		if (endTile != null && pieces.contains(endTile)) {
			state.handleCommand(message);
			GameScreen2 screen = game.context.getSession().getScreen();
			boolean g = screen.setTurnLock(true);
			screen.setTurnLock(g);
			if (g) game.handleAction(true);
			return false;
		}
		// Otherwise only group tiles may be removed, and only if none of them is already pending.
		return groupTiles.containsAll(pieces) && !MiscUtils.containsAny(pendingTiles, pieces);
	}

	@Override
	public boolean canTakeAll(Collection<TilePiece> pieces) {
		return true;
	}

	
	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void onUpdate() {
		// The first pending tile becomes firstTile when none was given, and HashSet iteration
		// order decides which tile that is.
		if (firstTile == null && !pendingTiles.isEmpty())
			firstTile = pendingTiles.iterator().next();

		// For example, with group {A,B}, pending {A} stays on this item while pending {A,B,C}
		// moves to the next one.
		if (pendingTiles.containsAll(groupTiles))
			loadTurn(index + 1);
	}

	@Override
	public int getPriority() {
		return state.getCurrentPlayer();
	}

	@Override
	public boolean isRunning() {
		// Item 0 does not count as running; only later items do.
		return index > 0;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void onSelect(int player) {
		pendingTiles.addAll(game.context.getSession().getScreen().
				getTiles().getTiles());
	}

	@Override
	public void onResume() {
		pendingTiles.addAll(game.context.getSession().getScreen().
				getTiles().getTiles());
	}

	@Override
	public boolean isReplaceBlocked(TilePiece piece) {
		// Tiles on the table, in the current player's rack, in the title or ever hovered cannot be
		// replaced.
		if (usedTiles.contains(piece)) return true;
		return super.isReplaceBlocked(piece);
	}

	
	@Override
	public boolean canSwap(TilePiece a, TilePiece b) {
		return true;
	}

	@Override
	public void onHover(TilePiece t) {
		usedTiles.add(t);
	}


	private int index;

	private Set<TilePiece> groupTiles = new HashSet<>();
	private TilePiece firstTile = null;
	private Set<TilePiece> pendingTiles = new HashSet<>();
	private Set<TilePiece> usedTiles = new HashSet<>();
	private TilePiece endTile = null;
	private String message = null;


	private static final String[] strings;

	// builds the string table
	static {
		// Fills the four slots in order, and case 2 stores slot 3 and publishes the table.
		String[] table = new String[4];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 36;
							break;
						case 1:
							key = 93;
							break;
						case 2:
							key = 39;
							break;
						case 3:
							key = 9;
							break;
						default:
							key = 33;
							break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String decoded = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = decoded;
						target = table;
						slot = 2;
						encoded = "";
						step = 1;
						continue decode;
					case 1:
						target[slot] = decoded;
						target = table;
						slot = 3;
						encoded = "";
						step = 2;
						continue decode;
					case 2:
						target[slot] = decoded;
						strings = table;
						break decode;
					default:
						target[slot] = decoded;
						target = table;
						slot = 1;
						encoded = "";
						step = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
	}

}
