package alnodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Takes a value typed into the spinner of a {@link RangeSpinnerPanel}. */
class SpinnerChangeHandler implements ChangeListener {
    final RangeSpinnerPanel owner;

    SpinnerChangeHandler(RangeSpinnerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.setValue(((Number) RangeSpinnerPanel.getSpinner(owner).getValue()).intValue());
    }
}
