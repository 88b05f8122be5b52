package alnodor;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * An icon backed by a buffered image.
 */
public class Picture extends ImageIcon {

    public Picture(BufferedImage image) {
        super(image);
    }

    @Override
    public BufferedImage getImage() {
        return (BufferedImage) super.getImage();
    }
}
