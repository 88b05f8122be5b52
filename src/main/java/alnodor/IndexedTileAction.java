/*
 * Card action that, when applied, has the renderer draw its card at the slot index stored here.
 */
package alnodor;

final class IndexedTileAction extends CardAction {

    final int slot;

    IndexedTileAction(TilePiece card, int startup, int slot) {
        super(card, startup, null);
        this.slot = slot;
    }

    @Override
    void apply(TileRenderer action) {
        action.drawTile(card, slot);
    }
}
