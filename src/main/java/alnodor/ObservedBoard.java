/*
 * A TileGroup that calls its BoardListener's onChange after each clear, place, merge or removal,
 * once the superclass has made the change. The listener starts as a CallbackHolder for this board
 * and can be replaced with setListener.
 */
package alnodor;

import java.util.Collection;

public final class ObservedBoard extends TileGroup {

    private BoardListener listener;

    public ObservedBoard(final Config settings) {
        super(settings, false);
        listener = new CallbackHolder(this);
    }

    /**
     * The listener must not be null, because every mutator calls onChange on it without a check.
     */
    public void setListener(final BoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearTiles() {
        super.clearTiles();
        listener.onChange();
    }

    @Override
    public void placeTile(final TilePiece newTile) {
        super.placeTile(newTile);
        listener.onChange();
    }

    @Override
    public void mergeWith(final TileGroup newBoard) {
        super.mergeWith(newBoard);
        listener.onChange();
    }

    @Override
    public void removeAt(final int index) {
        super.removeAt(index);
        listener.onChange();
    }

    @Override
    protected boolean canAccept(final Collection<TilePiece> toPlace) {
        // When Config3 setting 136 is on, the board is emptied before the check, which also fires
        // onChange; canMove then judges the move against the now-empty tile list.
        if (Config3.instance.isSet(136)) {
            clearTiles();
        }
        return ruleSet.getPhase().canMove(toPlace,getTiles(),true);
    }

}
