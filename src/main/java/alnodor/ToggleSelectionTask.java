/*
 * Starts a new Owner2 request for a record, cancelling any pending one first, unless the record's
 * index was pending.
 */
package alnodor;

class ToggleSelectionTask extends BaseTaskRunnable {
    final StateRecord item;
    final RequestTracker panel;

    ToggleSelectionTask(RequestTracker tracker, StateRecord record) {
        super(); panel = tracker; item = record;
    }

    @Override
    protected void onRun() {
        // A pending index is removed and the task stops there unless GameMove.active is set.
        if (RequestTracker.getPendingIds(panel).contains(item.getIndex())) {
            RequestTracker.getPendingIds(panel).remove(item.getIndex());
            if (!GameMove.active)
                return;
        }
        if (RequestTracker.getPending(panel) != null)
            RequestTracker.getPending(panel).cancel();
        RequestTracker.setPending(panel, new Owner2(RequestTracker.getHost(panel), panel, item));
        RequestTracker.getPending(panel).start();
    }
}
