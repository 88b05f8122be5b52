package alnodor;

/**
 * Rule deciding whether a tile can be added to a group.
 */
final class MeldPolicy implements Rule {
    @Override
    public boolean canExtend(Config state, TileGroup2 group, CardAction aid) {
        if (!group.allFollow(aid))
            return false;
        if (state.getSettings().isEnabled(ActionType.REUSE_IN_MELD) && !group.canAddWith(state, aid))
            return false;
        if (aid.isTerminal()) {
            if (group.tileCount() >= 3 && !group.isFirstReady())
                return false;
            return true; // with terminal tiles, no further checks apply
        } else {
            if (group.tileCount() >= 3)
                return false;
            if (group.tileCount() == 2 && !group.anyTileReady())
                return false;
        }
        return true;
    }
    
    @Override
    public boolean canStart(Config state, CardAction tile) {
        return true;
    }
}
