/*
 * A Swing control for a point from 0 to 100 on each axis, held in x and y. Clicks and drags on the
 * drawn pad lead to setPixel, and so do the horizontal slider for x and the inverted vertical
 * slider for y. setPixel clamps the point, skips it if unchanged, moves both sliders while the
 * adjusting flag is set, repaints the pad and notifies every listener.
 */
package alnodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Picks a point in a square of 100 by 100 pixels, by clicking the square or with its two sliders.
 * The point is also read as fractions 0..1 of the square.
 */
class PointPicker extends JPanel {
    /**
     * Index 0 is x and index 1 is y; both start at 50, matching the initial point.
     */
    private final JSlider[] inputs = { new JSlider(0, 100, 50), new JSlider(JSlider.VERTICAL, 0, 100, 50) };
    private final Set<ChangeListener> listeners = new HashSet<>();
    private final JComponent pad = new JComponent() {
        @Override
        protected void paintComponent(Graphics g) {
            // The pad is grey when the picker is disabled; the red cross marks the point and
            // reaches 4 pixels each way.
            g.setColor(PointPicker.this.isEnabled() ? Color.WHITE : Color.LIGHT_GRAY);
            g.fillRect(0, 0, 100, 100);
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, 100, 100);
            g.setColor(Color.RED);
            g.drawLine(getPixelX() - 4, getPixelY(), getPixelX() + 4, getPixelY());
            g.drawLine(getPixelX(), getPixelY() - 4, getPixelX(), getPixelY() + 4);
        }
    };
    private int x = 50, y = 50;
    /**
     * True only while setPixel itself moves the sliders.
     */
    private boolean adjusting;

    PointPicker() {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        // Set to 101 so that the border drawn from 0 to 100 fits inside the pad.
        pad.setPreferredSize(new Dimension(101, 101));
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pick(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                pick(e);
            }
        };
        pad.addMouseListener(mouse);
        pad.addMouseMotionListener(mouse);
        // Inverted so that the top of the vertical slider is 0, matching pad coordinates, where y
        // grows downward.
        inputs[1].setInverted(true);
        SliderChangeListener sliderListener = new SliderChangeListener(this);
        inputs[0].addChangeListener(sliderListener);
        inputs[1].addChangeListener(sliderListener);
        add(pad);
        add(inputs[1]);
        add(inputs[0]);
    }

    private void pick(MouseEvent e) {
        // Mouse input is ignored while disabled; setPixel clamps points outside the square.
        if (isEnabled())
            setPixel(e.getX(), e.getY());
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    /** Takes the first slider's value as x, and the second slider's as y. */
    void applyValue(int value) {
        // While setPixel moves slider 0, y is already new but slider 1 still holds the old y. The
        // guard keeps such a call from putting the old y back.
        if (!adjusting)
            setPixel(value, inputs[1].getValue());
    }

    public void setPixel(int px, int py) {
        // Clamps each axis to 0..100; for example, a drag to (130, -5) gives (100, 0).
        px = Math.min(Math.max(0, px), 100);
        py = Math.min(Math.max(0, py), 100);
        // An unchanged point causes no slider update, repaint or event.
        if (px == x && py == y)
            return;
        x = px;
        y = py;
        adjusting = true;
        inputs[0].setValue(x);
        inputs[1].setValue(y);
        adjusting = false;
        pad.repaint();
        // One event object is shared by all listeners. The HashSet registers a listener added
        // twice only once and gives no fixed notification order.
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners)
            l.stateChanged(e);
    }

    public int getPixelX() {
        return x;
    }

    public int getPixelY() {
        return y;
    }

    public void setPoint(float fx, float fy) {
        // Fractions become pixels by rounding, so 0.257 gives 26; setPixel clamps fractions
        // outside 0..1.
        setPixel(Math.round(fx * 100), Math.round(fy * 100));
    }

    public float getPointX() {
        return x / 100.0F;
    }

    public float getPointY() {
        return y / 100.0F;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The sliders follow the panel's enabled state, and the repaint updates the pad's colour.
        super.setEnabled(enabled);
        inputs[0].setEnabled(enabled);
        inputs[1].setEnabled(enabled);
        pad.repaint();
    }

    static JSlider[] getInputs(PointPicker picker) {
        return picker.inputs;
    }
}
