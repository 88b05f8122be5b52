/*
 * Task that refreshes a progress dialog and, when asked, writes the fraction as a whole percentage
 * into its label.
 */
package alnodor;

class ProgressUpdateTask extends Task {

    final ProgressDialog owner;
    final boolean showPercent;
    final float fraction;

    ProgressUpdateTask(ProgressDialog owner, boolean showPercent, float fraction) {
        this.owner = owner;
        this.showPercent = showPercent;
        this.fraction = fraction;
    }

    @Override
    public void run() {
        // Does nothing when the owner has no dialog.
        if (ProgressDialog.getDialog(owner) == null) {
            return;
        }
        ProgressDialog.update(owner);
        if (showPercent) {
            // The cast truncates: a fraction of 0.257 shows as 25%.
            ProgressDialog.getLabel(owner).setText(String.valueOf((int) (fraction * 100)) + "%");
        }
    }
}
