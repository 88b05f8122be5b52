/*
 * Pick-up handler for a board cell. canHandle accepts a pressed tile event whose group the owner's
 * selection can remove from, tryApply captures the event at the owner's origin, and onCommit calls
 * removeFrom with that group.
 */
package alnodor;

/** Picks up the tile of a board cell into the dragged group. */
class CellSelectCallback implements Callback {
    final CellHighlighter owner;

    private CellSelectCallback(CellHighlighter owner) {
        this.owner = owner;
    }

    CellSelectCallback(CellHighlighter owner, ConstructorTag tag) {
        this(owner);
    }

    @Override
    public void onAction(InputEvent2 event) {
    }

    @Override
    public boolean canHandle(InputEvent2 event) {
        TileEvent tileEvent = (TileEvent) event;
        return tileEvent.isPressed() && CellHighlighter.selectionOf(owner).canRemove(tileEvent.getGroup());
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
        // The highlight is redrawn only when removeFrom reports a change.
        if (CellHighlighter.selectionOf(owner).removeFrom(event.getGroup())) {
            owner.updateHighlight();
        }
    }
}
