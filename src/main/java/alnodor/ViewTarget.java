/*
 * Handles tiles dropped on empty board space. canHandle accepts droppable events inside the
 * board's bounds. tryApply snaps the pointer to a grid cell and captures the event at that cell's
 * pixel position. onCommit then places the group there, records the draw and syncs the tiles.
 * onDone forgets the cell.
 */
package alnodor;

/**
 * Drop target for the empty space of the board: dropped tiles start a new group in the grid cell
 * under the pointer.
 */
class ViewTarget implements Callback {
    final BoardPanel owner;
    private Vector2i cell = null;

    private ViewTarget(BoardPanel owner) {
        this.owner = owner;
    }

    ViewTarget(BoardPanel owner, ConstructorTag tag) {
        this(owner);
    }

    @Override
    public void onAction(InputEvent2 event) {
    }

    @Override
    public boolean canHandle(InputEvent2 event) {
        return ((TileEvent) event).isDroppable() && owner.getBounds().contains(event.getPosition());
    }

    @Override
    public void onDone() {
        cell = null;
    }

    @Override
    public boolean tryApply(InputEvent2 event) {
        TileEvent tileEvent = (TileEvent) event;
        // The cell kept here is what onCommit later places into.
        cell = BoardPanel.gridCellOf(owner, tileEvent.getPosition(), owner.getOrigin());
        // Capturing at the cell's pixel position makes the dropped tiles snap to the grid rather
        // than to the pointer.
        tileEvent.capture(this, BoardPanel.pixelPositionOf(owner, cell, owner.getOrigin()));
        return true;
    }

    @Override
    public void onCommit(TileEvent event) {
        // With no cell, because tryApply did not run or onDone already cleared it, the commit does
        // nothing.
        if (cell != null) {
            BoardPanel.getLayout(owner).placeGroup(event.getGroup(), cell);
            BoardPanel.getContext(owner).getScreen().getMoves().drawFromPile(event.getGroup());
            owner.syncTiles();
        }
    }
}
