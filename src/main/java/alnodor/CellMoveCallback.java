/*
 * Drop handler for a board cell. canHandle accepts a droppable tile event whose group the owner's
 * selection can place, tryApply captures the event at the owner's origin, and onCommit places the
 * group.
 */
package alnodor;

/** Drop target of a board cell: the cell takes the tile of the dropped group. */
class CellMoveCallback implements Callback {
    final CellHighlighter owner;

    private CellMoveCallback(CellHighlighter owner) {
        this.owner = owner;
    }

    CellMoveCallback(CellHighlighter owner, ConstructorTag tag) {
        this(owner);
    }

    @Override
    public void onAction(InputEvent2 event) {
    }

    @Override
    public boolean canHandle(InputEvent2 event) {
        TileEvent tileEvent = (TileEvent) event;
        return tileEvent.isDroppable() && CellHighlighter.selectionOf(owner).canPlace(tileEvent.getGroup());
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
        // The highlight is redrawn only when placeOn reports a change.
        if (CellHighlighter.selectionOf(owner).placeOn(event.getGroup())) {
            owner.updateHighlight();
        }
    }
}
