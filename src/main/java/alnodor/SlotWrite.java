/*
 * A card action that, when applied, places its card at the renderer slot fixed at construction.
 */
package alnodor;

final class SlotWrite extends CardAction {
    final int slot;

    SlotWrite(final TilePiece tile, final int index, final int slot) {
        super(tile, index, null);
        this.slot = slot;
    }

    @Override
    void apply(final TileRenderer renderer) {
        renderer.place(card, slot);
    }
}
