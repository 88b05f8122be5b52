/*
 * Task that, when run, passes its stored tab index and false to
 * TabbedPaneManager.invokeSetTabSelected.
 */
package alnodor;

class DelayedTask extends Task {
    final int idx;
    final TabbedPaneManager manager;

    DelayedTask(TabbedPaneManager manager, int idx) {
        this.manager = manager;
        this.idx = idx;
    }

    @Override
    public void run() {
        TabbedPaneManager.invokeSetTabSelected(this.manager, this.idx, false);
    }
}
