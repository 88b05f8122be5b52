/*
 * Task that, when run, resets the board of the parent menu's game at the stored index, then
 * refreshes it through the board's refresher.
 */
package alnodor;

class ResetHandler extends BaseTaskRunnable {

    final int index;
    final ResetMenu parent;

    ResetHandler(ResetMenu parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override protected void onRun() {
        parent.game.getBoard().reset(index);
        parent.game.getBoard().getRefresher().refresh();
    }
}
