/*
 * Abstract base for a step applied to a TileRenderer, tied to one tile and an integer stage.
 * Stages below 200 count as pending, 200 is final, and any stage up to 200 is terminal. The pair
 * and link factories use stages 202 and 203. Only stage 203 keeps a successor through setNext. The
 * static factories choose the concrete subclass, and subclasses override apply and, if needed,
 * canFollow and accepts.
 */
package alnodor;

abstract class CardAction {
    protected final TilePiece card;

    private final int stage;
    protected TilePiece targetCard = null;
    private CardAction next = null;

    //------------------------------------------------------------------------------

    private CardAction(
        TilePiece card,
        int act
    ) {
        this.card = card;
        this.stage = act;
    }

    //------------------------------------------------------------------------------
    final Constants getRack() {
        return card.getTileType();
    }

    final TilePiece getCard() {
        return card;
    }

    abstract void apply(TileRenderer batch);

    /**
     * For example, stage 150 is pending and terminal, 200 is final and terminal, and 202 is none
     * of the three.
     */
    final boolean isPending() {
        return stage < 200;
    }

    final boolean isFinal() {
        return stage == 200;
    }

    final boolean isTerminal() {
        return stage <= 200;
    }

    final int getStage() {
        return stage;
    }

    /**
     * By default any action may follow any other and any tile is accepted; subclasses narrow this.
     */
    boolean canFollow(CardAction old) {
        return true;
    }

    boolean accepts(TilePiece card) {
        return true;
    }

    // only link actions keep a successor
    final void setNext(CardAction next) {
        // Calls on other stages are ignored silently, so getNext stays null for them.
        if (stage == 203) {
            this.next = next;
        }
    }

    final CardAction getNext() {
        return next;
    }

    //------------------------------------------------------------------------------
    @Override
    public String toString() {
        return card.toString();
    }

    //------------------------------------------------------------------------------
    static CardAction ofStage(
        TilePiece card,
        int act
    ) {
        return new SizedSingleItemTile(
            card, act);
    }

    static CardAction ofRange(
        TilePiece card,
        int act,
        int deal
    ) {
        // The subclass constructor takes deal before act. ofLimit likewise passes stage before
        // act.
        return new IndexedTileAction(
            card, deal, act);
    }

    static CardAction ofLimit(
        TilePiece card,
        int act,
        int stage
    ) {
        return new SlotWrite(
            card, stage, act);
    }

    static CardAction ofPair(
        TilePiece main,
        TilePiece target
    ) {
        return new ExcludingTile(
            main, 202, target);
    }

    static CardAction ofLink(
        TilePiece main,
        TilePiece target
    ) {
        // The main tile is passed twice, as the action's own tile and as a further argument after
        // the target.
        return new LinkAction(
            main, 203, target, main);
    }

    //------------------------------------------------------------------------------
    CardAction(TilePiece card, int act, SizedSingleItemTile marker) {
        // Package-visible route to the private constructor; the marker argument is not used.
        this(card, act);
    }
}
