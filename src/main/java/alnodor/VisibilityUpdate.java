/*
 * Task that applies a requested visibility to a BlinkingIconPanel only when it differs from the
 * stored active state.
 */
package alnodor;

class VisibilityUpdate extends Task {
    final BlinkingIconPanel panel;
    final boolean visible;

    VisibilityUpdate(BlinkingIconPanel owner, boolean visible) {
        this.panel = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible != BlinkingIconPanel.isActive(panel)) {
            BlinkingIconPanel.storeActive(panel, this.visible);
            panel.setVisible(BlinkingIconPanel.isActive(panel));
            // On becoming visible it stores alerting as true but sets the panel's alerting to
            // false, and returns when Flags.debugLevel is 0.
            if (BlinkingIconPanel.isActive(panel)) {
                BlinkingIconPanel.storeAlerting(panel, true);
                panel.setAlerting(false);
                if (Flags.debugLevel == 0) {
                    return;
                }
            }
            // Reached when the panel is hidden, or when a nonzero debug level lets the shown case
            // fall through. It stops blinking, repaints and clears the tooltip.
            BlinkingIconPanel.getBlinkTimer(panel).stop();
            panel.repaint();
            panel.setToolTipText(null);
        }
    }
}
