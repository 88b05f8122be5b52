/*
 * Makes a gray copy of a picture once, at construction, and then draws that copy as a Swing icon
 * at the copy's own size. The constructor runs the shared band-combine operation over the source
 * raster and wraps the result with the source picture's color model, so later painting does no
 * color work.
 */
package alnodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BandCombineOp;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.Icon;

/**
 * Grayscale icon derived from an RGB image.
 */
public final class GrayscaleIcon implements Icon {

    private final BufferedImage image;

    /**
     * Creates a grayscale icon.
     * @param source the source image
     */
    public GrayscaleIcon(Picture source) {
        WritableRaster sourceData = source.getImage().getRaster();
        // Passing null as the destination makes the operation create a new raster, so the source
        // picture's pixels stay as they were.
        WritableRaster filteredData = GRAYSCALE_OP.filter(sourceData, null);
        // The gray raster is paired with the source color model, so its bands are read the same
        // way as the original's.
        image = new BufferedImage(source.getImage().getColorModel(), filteredData, false, null);
    }

    @Override
    public int getIconHeight() {
        return image.getHeight();
    }

    @Override
    public int getIconWidth() {
        return image.getWidth();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A null observer is enough because the BufferedImage is already fully built in memory.
        g.drawImage(image, x, y, null);
    }

    /**
     * Each of the first three output bands becomes 0.213·b0 + 0.715·b1 + 0.072·b2, and the fourth
     * band is copied through unchanged. For example, a pure red pixel (255, 0, 0) gives about 54
     * in each of the first three bands.
     */
    private static final float[][] GRAYSCALE_MATRIX = {
        {0.213f, 0.715f, 0.072f, 0},
        {0.213f, 0.715f, 0.072f, 0},
        {0.213f, 0.715f, 0.072f, 0},
        {0, 0, 0, 1}
    };

    private static final BandCombineOp GRAYSCALE_OP = new BandCombineOp(GRAYSCALE_MATRIX, null);
}
