/*
 * Refreshes the history of the owner panel's controller whenever an item is removed; additions are
 * ignored.
 */
package alnodor;

class UndoListener implements ChangeListener2 {
    final HistoryPanel owner;

    UndoListener(HistoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAdded(Object param) {
    }

    @Override
    public void onRemoved(Object param) {
        HistoryPanel.getController(owner).getHistory().refresh();
    }
}
