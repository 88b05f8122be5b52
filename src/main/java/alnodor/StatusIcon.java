/*
 * Label that starts hidden and holds the transfer state, which starts at NONE, together with the
 * timer and game handed in at construction. Static accessors let other classes read these and set
 * the state.
 */
package alnodor;

import javax.swing.JLabel;
import javax.swing.Timer;

/** Icon that shows a transfer going on; {@link StatusUpdater} sets its state. */
class StatusIcon extends JLabel {
    private final Game context;
    private final Timer timer;
    private TransferState state = TransferState.NONE;

    StatusIcon(Game context, Timer timer) {
        this.context = context;
        this.timer = timer;
        setVisible(false);
    }

    static TransferState stateOf(StatusIcon icon) {
        return icon.state;
    }

    static void setState(StatusIcon icon, TransferState state) {
        icon.state = state;
    }

    static Timer timerOf(StatusIcon icon) {
        return icon.timer;
    }

    static Game contextOf(StatusIcon icon) {
        return icon.context;
    }
}
