package alnodor;

/**
 * Task that passes the round state to the turn view and refreshes the screen
 */
class RefreshAction extends BaseTaskRunnable
{
    final RefreshHandler context;

    RefreshAction(RefreshHandler context)
    {
        this.context = context;
    }

    @Override
    protected void onRun()
    {
        this.context.screen.getGame()
            .getTurnView().apply(this.context.screen.getGame()
                .getBoard().getHandPanel().getScrollState());
        this.context.screen.refresh();
    }
}
