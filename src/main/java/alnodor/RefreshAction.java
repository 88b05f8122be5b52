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
            .getTurnView().update(this.context.screen.getGame()
                .getRound().getState());
        this.context.screen.refresh();
    }
}
