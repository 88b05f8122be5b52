package alnodor;

final class TileReuseRule implements PlayRule
{
    @Override
    public boolean allowsInGroup(final Config config, final TileGroup2 group, final CardAction action) {
        return action.isNewGroup() || group.getTileCount() == 0;
    }
    
    @Override
    public boolean allows(final Config config, final CardAction action) {
        return !config.getRules().isEnabled(MeldRule.REUSE_IN_MELD) || !action.getSource().isMeld() || config.getTable().contains(action.getTarget());
    }
}
