/*
 * Swing button wrapping a RegionPanel that fills its BorderLayout and is given this button, plus
 * an image and label that package code reads and sets through static accessors taking the button;
 * fireAction lets that code fire the button's action listeners.
 */
package alnodor;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

public class TileButton extends AbstractButton {

    private final Project owner;
    
    private BufferedImage image = null;

    private final RegionPanel panel;

    private String label = null;
    
    public TileButton(Project owner) {
        this.owner = owner;
        
        // AbstractButton starts without a model, so this one supplies the pressed and armed state
        // that its action events rely on.
        setModel(new DefaultButtonModel());
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        
        panel = new RegionPanel(this);
        add(panel);
    }

    public void clearImage() {
        image = null;
        panel.repaint();
    }

    public String getCurrentLabel() { return label; }

    static Project getOwner(TileButton b) { return b.owner; }

    static BufferedImage getImage(TileButton b) { return b.image; }

    static void setImage(TileButton b, BufferedImage image) { b.image = image; }

    static void setLabel(TileButton b, String label) { b.label = label; }

    static void fireAction(TileButton b, java.awt.event.ActionEvent e) { b.fireActionPerformed(e); }
}
