/*
 * Holds a dialog, its progress bar and a label. setFraction records progress in a volatile field
 * that any thread may write, and the static update copies it onto the bar.
 */
package alnodor;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** Dialog that shows the progress of a long task; {@link ProgressUpdateTask} updates it. */
class ProgressDialog {
    private final JDialog dialog;
    private final JProgressBar bar;
    private final JLabel label = new JLabel();
    private volatile float fraction = 0f;

    ProgressDialog(JDialog dialog, JProgressBar bar) {
        this.dialog = dialog;
        this.bar = bar;
    }

    void setFraction(float fraction) {
        this.fraction = fraction;
    }

    static JDialog getDialog(ProgressDialog owner) {
        return owner.dialog;
    }

    static void update(ProgressDialog owner) {
        // Scales the 0..1 fraction to the bar's maximum; for example, 0.25 of 200 gives 50.
        owner.bar.setValue(Math.round(owner.fraction * owner.bar.getMaximum()));
    }

    static JLabel getLabel(ProgressDialog owner) {
        return owner.label;
    }
}
