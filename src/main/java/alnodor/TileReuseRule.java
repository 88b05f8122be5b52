/*
 * Rule for pending card actions: a group can be extended only if it is empty, and a start is
 * allowed only when reuse-in-meld is off or the card is already in a table group.
 */
package alnodor;

final class TileReuseRule implements Rule
{
    @Override
    public boolean canExtend(final Config config, final TileGroup2 group, final CardAction action) {
        return !action.isPending() || group.tileCount() == 0;
    }
    
    @Override
    public boolean canStart(final Config config, final CardAction action) {
        return !config.getSettings().isEnabled(ActionType.REUSE_IN_MELD) || !action.isPending() || config.getBoard().getTable().groupOf(action.getCard()) != null;
    }
}
