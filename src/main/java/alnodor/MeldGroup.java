package alnodor;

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

	@Override
	public boolean canAddTile(int tile) {
		if (!board.getGame().getRules()
				.accepts(Collections.singleton(tileAt(tile)))) {
			return false;
		} else {
			return super.canAddTile(tile);
		}
	}

	public boolean moveTileAt(int tile, TileGroup dst) {
		TilePiece t = tileAt(tile);
		boolean canMove = canAddTile(tile) && dst.accepts(t);
		if (canMove) {
			removeTileAt(tile);
			dst.add(t);
			board.getGame().getRules().refresh();
		}
		return canMove;
	}

	public boolean moveTileTo(TilePiece tile, TileGroup dst) {
		return moveTileAt(getTiles().indexOf(tile), dst);
	}

	@Override
	public void removeTileAt(int tile) {
		super.removeTileAt(tile);
		if (isEmpty())
			board.removeGroup(groupId);
	}

	@Override
	protected void refreshBoard() {
		board.getGame().getRules().notifyChange();
	}

	@Override
	protected TileGroup createGroupFrom(List<TilePiece> tiles) {
		int newGroup = board.addGroup(new EmptyGroup(board.getGame(), tiles));
		return board.getGroup(newGroup);
	}

	String describeTiles() {
		return TilePiece.encodeAll(getTiles(),
				StartupAction.defaultSeparator());
	}

	MeldGroup(Board host, String s) {
		super(host.getGame(), true, s);
		this.board = host;
		this.groupId = this.board.allocateGroupId();
	}

}
