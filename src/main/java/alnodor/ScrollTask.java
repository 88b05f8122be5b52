/*
 * A task that, when run, zooms out the refresher of the stored game's board.
 */
package alnodor;

class ScrollTask extends BaseTaskRunnable {
    final ViewController owner;
    final Game view;

    ScrollTask(ViewController owner, Game view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    protected void onRun() {
        view.getBoard().getRefresher().zoomOut();
    }
}
