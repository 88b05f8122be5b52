/*
 * Task that refreshes the board views unless the request shows a dialog, then triggers the board
 * refresher in both cases.
 */
package alnodor;

class ToggleRequestTask extends BaseTaskRunnable {

    final MenuStateUpdater request;

    ToggleRequestTask(MenuStateUpdater request) {
        super();
        this.request = request;
    }

    @Override
    protected void onRun() {
        if (!request.showDialog) {
            Config2.getGame(request.owner).getBoard2().refreshViews();
        }
        Config2.getGame(request.owner).getBoard2().getRefresher().refresh();
    }
}
