package alnodor;

/**
 * Rule that limits reusing tiles in melds.
 */
final class ReuseMeldValidator implements Rule {

    /**
     * Always allows.
     */
    @Override
    public boolean canExtend(Config from, TileGroup2 meld, CardAction d) {
        return true;
    }

    /**
     * Refuses the action when meld reuse is on, the rack reports a joker
     * and the phase does not contain the card.
     */
    @Override
    public boolean canStart(Config s, CardAction d) {
        if (s.getSettings().has(ActionType.REUSE_IN_MELD) &&
                d.getRack().isJoker() &&
                !s.getPhase().canDropOn(d.getCard())) {
            return false;
        };
        return true;
    }
}
