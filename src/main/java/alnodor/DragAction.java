/*
 * Takes the table group at the hand view's row index. A drag is accepted only when that group
 * exists and can merge with the dragged group. The event is then captured at the view's origin,
 * and on commit the dragged group is merged into the row's group.
 */
package alnodor;

/** Drop target of a player's row: dragged tiles join the row's group when they fit it. */
class DragAction implements Callback {
	final HandView owner;

	private DragAction(HandView owner) {
		this.owner = owner;
	}

	DragAction(HandView owner, ConstructorTag tag) {
		this(owner);
	}

	private TileGroup rowGroup() {
		java.util.List<TileGroup> groups = new java.util.ArrayList<TileGroup>(
				HandView.selectionOf2(owner).getBoard().getTable().getGroups());
		int row = HandView.rowIndexOf2(owner);
		// A row index past the last group gives null, so canHandle refuses the drag.
		return row < groups.size() ? groups.get(row) : null;
	}

	@Override
	public void onAction(InputEvent2 event) {
	}

	@Override
	public boolean canHandle(InputEvent2 event) {
		TileEvent tileEvent = (TileEvent) event;
		TileGroup group = rowGroup();
		return tileEvent.isDragging() && group != null && group.canMergeWith(tileEvent.getGroup());
	}

	@Override
	public void onDone() {
	}

	@Override
	public boolean tryApply(InputEvent2 event) {
		((TileEvent) event).capture(this, owner.getOrigin());
		return true;
	}

	@Override
	public void onCommit(TileEvent event) {
		rowGroup().mergeWith(event.getGroup());
	}
}
