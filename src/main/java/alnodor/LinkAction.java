package alnodor;

/**
 * An action whose card goes into the meld of its target card; the anchor is the card the link
 * started from.
 */
final class LinkAction extends CardAction {
    final TilePiece anchor;

    LinkAction(TilePiece card, int stage, TilePiece target, TilePiece anchor) {
        super(card, stage, null);
        this.targetCard = target;
        this.anchor = anchor;
    }

    @Override
    boolean accepts(TilePiece card) {
        return this.targetCard.equals(card);
    }

    @Override
    void apply(TileRenderer renderer) {
        renderer.add(this.card);
    }
}
