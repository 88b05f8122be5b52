package alnodor;

import javax.swing.SpinnerNumberModel;

/** Spinner model of a {@link RangeSpinnerPanel}: steps past one end of the range wrap to the other. */
class RangeSpinnerModel extends SpinnerNumberModel {
    final RangeSpinnerPanel owner;
    private final int minValue, maxValue;

    RangeSpinnerModel(RangeSpinnerPanel owner, int value, int minValue, int maxValue) {
        super(value, minValue, maxValue, 1);
        this.owner = owner;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getNextValue() {
        int value = getNumber().intValue();
        return value >= maxValue ? minValue : value + 1;
    }

    @Override
    public Object getPreviousValue() {
        int value = getNumber().intValue();
        return value <= minValue ? maxValue : value - 1;
    }
}
