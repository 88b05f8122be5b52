/*
 * A loader task that asks the local player, in a non-modal yes/no dialog, whether to grant a
 * request. onStart builds and shows the dialog on the event thread. handleEvent polls each frame
 * until the dialog is no longer showing. It hands the request to the host's listener only on Yes,
 * then cancels it in the tracker and finishes. close disposes the dialog and finishes at once.
 */
package alnodor;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Asks the local player whether to grant another player's request, and hands a granted request to the table.
 */
final class Owner2 extends Loader {
    private final Game host;
    private final RequestTracker tracker;
    private final StateRecord request;
    /**
     * Volatile because the event thread writes it and handleEvent reads it; null until the dialog
     * is shown.
     */
    private volatile JDialog dialog;
    private JOptionPane pane;

    Owner2(Game host, RequestTracker tracker, StateRecord request) {
        this.host = host;
        this.tracker = tracker;
        this.request = request;
    }

    StateRecord getRequest() {
        return request;
    }

    @Override
    protected void onStart() {
        BaseGame.runOnEdt(() -> {
            pane = new JOptionPane(String.valueOf(request), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog shown = pane.createDialog(host.getMainPanel(), null);
            shown.setModal(false);
            shown.setVisible(true);
            // Set only after pane is built and the dialog is visible, so handleEvent never reads
            // pane before it exists.
            dialog = shown;
        });
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        if (dialog != null && !dialog.isShowing()) {
            // Any other value, such as the window being closed without a choice, counts as a
            // refusal.
            if (Integer.valueOf(JOptionPane.YES_OPTION).equals(pane.getValue())) {
                host.getListener().onEvent(request);
            }
            // Runs whether the request was granted or refused, so the tracker drops the request
            // either way.
            tracker.cancelPending(request.getIndex());
            finish();
        }
    }

    void close() {
        BaseGame.runOnEdt(() -> {
            if (dialog != null) {
                dialog.dispose();
            }
        });
        finish();
    }

    static Game contextOf(Owner2 owner) {
        return owner.host;
    }
}
