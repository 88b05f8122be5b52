package alnodor;

import java.util.Collection;

public final class ObservedBoard extends TileGroup {

    private BoardListener listener;

    public ObservedBoard(final Config settings) {
        super(settings, false);
        listener = new CallbackHolder(this);
    }

    public void setListener(final BoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearTiles() {
        super.clearTiles();
        listener.onChange();
    }

    @Override
    public void addPiece(final TilePiece newTile) {
        super.addPiece(newTile);
        listener.onChange();
    }

    @Override
    public void replaceBoard(final TileGroup newBoard) {
        super.replaceBoard(newBoard);
        listener.onChange();
    }

    @Override
    public void removeAt(final int index) {
        super.removeAt(index);
        listener.onChange();
    }

    @Override
    protected boolean tryPlace(final Collection<TilePiece> toPlace) {
        if (Config3.instance.isSet(136)) {
            clearTiles();
        }
        return ruleSet.getRules().canPlace(toPlace,getPlacement(),true);
    }

}
