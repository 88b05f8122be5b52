package alnodor;

/**
 * Layout handler for a specific card.
 */
class Placement {

    private final Card owner;

    private final float weight;

    final LayoutNode node;

    /**
     * Creates a layout handler.
     * @param node the layout node
     * @param entity the card handled
     * @param tension the layout weight
     */
    public Placement(LayoutNode node, Card entity, float tension) {
        this.node = node;
        this.owner = entity;
        this.weight = tension;
    }

    static float getWeight(Placement cardHandler) {
        return cardHandler.weight;
    }

    static Card getOwner(Placement cardHandler) {
        return cardHandler.owner;
    }
}
