/*
 * Vertical panel that pairs an AngleDial with a JSpinner to edit one integer held within a fixed
 * range, which defaults to -180..180 starting at 0. Both controls are built with a reference to
 * the panel, and the spinner's model and change handler reach its state through the static
 * accessors. setValue clamps the new value, updates the spinner, repaints and notifies the
 * registered change listeners.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RangeSpinnerPanel extends JPanel {
    private final int minValue, maxValue;
    private int value;
    
    private final AngleDial slider;
    private final JSpinner spinner;
    
    private final Set<ChangeListener> listeners = new HashSet<>();
    
    public RangeSpinnerPanel() { this(-180, 180, 0); }
    public RangeSpinnerPanel(int minValue, int maxValue, int value) {
        boolean flag = FlowFlags.flag;
        // Rejects an inverted range or a start value outside it, so the stored value begins within
        // [minValue, maxValue].
        if (maxValue < minValue || value < minValue || value > maxValue)
            throw new IllegalArgumentException(errorMessage);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = value;
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        slider = new AngleDial(this);
        spinner = new JSpinner(new RangeSpinnerModel(this, this.value, this.minValue, this.maxValue));
        spinner.addChangeListener(new SpinnerChangeHandler(this));
        add(slider);
        add(spinner);
        // flips the shared flag while the global flow flag is set
        if (AppContext2.flowFlag != 0)
            FlowFlags.flag = !flag;
    }
    
    /**
     * Listeners are kept in a HashSet, so adding one twice registers it once and the notification
     * order is unspecified.
     */
    public final void addChangeListener(ChangeListener l) { listeners.add(l); }
    protected void fireChange() {
        boolean flag = FlowFlags.flag;
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
            if (flag)
                break;
        }
    }
    
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        slider.setEnabled(flag);
        spinner.setEnabled(flag);
    }
    
    public void setValue(int value) {
        // Clamps into range: with -180..180, setValue(200) stores 180 and setValue(-500) stores
        // -180.
        int actualValue = Math.min(Math.max(minValue, value), maxValue);
        // An unchanged value returns early, so no spinner update, repaint or change event follows.
        if (actualValue == this.value)
            return;
        this.value = actualValue;
        spinner.setValue(this.value);
        repaint();
        fireChange();
    }
    public int getValue() { return value; }
    
    static JSpinner getSpinner(RangeSpinnerPanel value) { return value.spinner; }
    static int readValue(RangeSpinnerPanel value) { return value.value; }
    
    private static final String errorMessage = "".intern();
}
