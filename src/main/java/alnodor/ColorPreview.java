package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Color preview panel
 */
class ColorPreview extends JComponent implements ChangeListener {
    /**
     * Constructor
     *
     * @param parent pointer to the parent object
     * @param chooser color chooser
     */
    public ColorPreview(ColorButton parent, JColorChooser chooser) {
        this.owner = parent;
        this.chooser = chooser;
        this.chooser.getSelectionModel().addChangeListener(this);

        setPreferredSize(new Dimension(300, 50));
        setBorder(BorderFactory.createLoweredBevelBorder());
    }

    /**
     * Repaint method for the color preview panel
     *
     * @param g graphic parameters
     * @see JComponent#paintComponent(Graphics) to see full documentation
     */
    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(chooser.getColor());
        g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        repaint();
    }

    /** Pointer to the parent object */
    final ColorButton owner;

    /** Reference to the color chooser */
    private final JColorChooser chooser;
}
