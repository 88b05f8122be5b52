package alnodor;

/**
 * Puts a new message and button state into a status panel, on the event thread.
 */
final class UpdateStatusTask implements Runnable {
    private final StatusPanel panel;
    private final boolean enabled;
    private final String message;

    UpdateStatusTask(StatusPanel panel, boolean enabled, String message) {
        this.panel = panel;
        this.enabled = enabled;
        this.message = message;
    }

    @Override
    public void run() {
        StatusPanel.setMessage(panel, message);
        StatusPanel.getStatusLabel(panel).setText(message);
        StatusPanel.setButtonEnabled(panel, enabled);
        StatusPanel.getActionButton(panel).setEnabled(enabled);
    }
}
