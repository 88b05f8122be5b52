/*
 * Accepts tile drops on a row view: canHandle wants a drag not yet consumed and inside the row's
 * bounds, tryApply captures the gesture at the row's top-left, and onCommit moves the carried
 * group into the row's tile and lays the row out again.
 */
package alnodor;

/** Drop target of a {@link TileRowView}: a tile dropped on the row goes into the row's hand. */
class TileAction implements Callback {
    final TileRowView owner;

    private TileAction(TileRowView owner) {
        this.owner = owner;
    }

    TileAction(TileRowView owner, ConstructorTag tag) {
        this(owner);
    }

    @Override
    public void onAction(InputEvent2 event) {
    }

    @Override
    public boolean canHandle(InputEvent2 event) {
        // The cast means any event here must be a TileEvent, or a ClassCastException is thrown.
        return ((TileEvent) event).isDroppable() && owner.getBounds().contains(event.getPosition());
    }

    @Override
    public void onDone() {
    }

    @Override
    public boolean tryApply(InputEvent2 event) {
        ((TileEvent) event).capture(this, owner.getTopLeft());
        return true;
    }

    @Override
    public void onCommit(TileEvent event) {
        owner.settings.getTile().takeFrom(event.getGroup());
        owner.refreshLayout();
    }
}
