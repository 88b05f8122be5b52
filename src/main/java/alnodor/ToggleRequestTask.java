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
            Config2.windowOf(request.owner).getController().refresh();
        }
        Config2.windowOf(request.owner).getController().setDirty(false);
    }
}
