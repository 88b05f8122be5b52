/*
 * Tile group that belongs to a Board and carries a group id. The copy constructor keeps the
 * source's id, while the other constructors ask the board for a new one. Moves, removals and
 * changes notify the game's current phase. Emptying the group removes it from the board.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link TileGroup} in the {@link Board}.
 */
public final class MeldGroup extends TileGroup {

	private final Board board;
	private final Integer groupId;

	public MeldGroup(Board host, MeldGroup g) {
		super(host.getGame(), true, g);
		this.board = host;
		this.groupId = g.groupId;
	}

	public MeldGroup(Board host, TileGroup g) {
		super(host.getGame(), true, g);
		this.board = host;
		this.groupId = this.board.allocateGroupId();
	}

	public Integer getGroupId() {
		return groupId;
	}

	/** The places, in tile widths, a tile can be put into this group at; one moved from the given index of it keeps its own. */
	List<Float> tilesAt(int index) {
		// For example, with 3 tiles and index 1, the places are 0, 1 and 3; the place right after
		// the tile's own slot is skipped. A negative index, meaning a tile from elsewhere, allows
		// every place from 0 to 3.
		List<Float> places = new ArrayList<>();
		for (int i = 0; i <= getTiles().size(); i++) {
			if (i != index + 1 || index < 0)
				places.add(Float.valueOf(i));
		}
		return places;
	}

	@Override
	public boolean isPositionValid(int tile) {
		// A tile counts as movable only when the current phase allows taking it on its own and the
		// superclass also allows the position.
		if (!board.getGame().getPhase()
				.canTakeAll(Collections.singleton(getTileAt(tile)))) {
			return false;
		} else {
			return super.isPositionValid(tile);
		}
	}

	public boolean moveTileAt(int tile, TileGroup dst) {
		TilePiece t = getTileAt(tile);
		boolean canMove = isPositionValid(tile) && dst.canAddTile(t);
		if (canMove) {
			// Removing the tile may remove this group from the board if it was the last tile, and
			// that happens before the tile reaches dst.
			removeAt(tile);
			dst.placeTile(t);
			board.getGame().getPhase().onUpdate();
		}
		return canMove;
	}

	public boolean moveTileTo(TilePiece tile, TileGroup dst) {
		// Works from the tile's current index in this group.
		return moveTileAt(getTiles().indexOf(tile), dst);
	}

	@Override
	public void removeAt(int tile) {
		super.removeAt(tile);
		if (isEmpty())
			board.removeGroup(groupId);
	}

	@Override
	protected void onChanged() {
		board.getGame().getPhase().onUpdate();
	}

	@Override
	protected TileGroup createGroup(List<TilePiece> tiles) {
		// Returns the instance the board stores under the new id, not the NormalizedGroup that was
		// passed in.
		int newGroup = board.addGroup(new NormalizedGroup(board.getGame(), tiles));
		return board.getGroup(newGroup);
	}

	String describeTiles() {
		return TilePiece.encodeAll(getTiles(),
				board.getGame().getConnection());
	}

	MeldGroup(Board host, String s) {
		super(host.getGame(), true, s);
		this.board = host;
		this.groupId = this.board.allocateGroupId();
	}

}
