package alnodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards value changes of the picker's first input to
 * {@link PointPicker#applyValue(int)}.
 */
class SliderChangeListener implements ChangeListener {

    final PointPicker owner;

    SliderChangeListener(PointPicker menu) {
        owner = menu;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.applyValue(((Integer) PointPicker.getInputs(owner)[0].getValue()).intValue());
    }

}
