/*
 * A java.awt.Composite that holds a ColorMode and two 256-entry lookup tables scaled by alpha,
 * built once in the private constructor reached through create. createContext gives a
 * MaskCompositeContext only when both colour spaces are RGB and the destination model is a
 * component or direct model. Otherwise it returns a shared NoOpComposite. The static getters
 * expose the mode and tables to that context.
 */
package alnodor;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DirectColorModel;

public class BlendComposite
        implements Composite {
    private final ColorMode source;
    private final int[] squareTable;
    private final int[] sqrtTable;

    private static final NoOpComposite identity =
            new NoOpComposite(null);    

    private BlendComposite(
        ColorMode source,
        float alpha
    ) {
        this.source = source;
        squareTable = new int[256];
        sqrtTable = new int[256];
        // For each byte level i, x = i/256, and the tables hold alpha times the offset of x
        // squared and of the square root of x from x, in 1/256 steps. With alpha 1 and i = 128, x
        // = 0.5: the square entry is (0.25 - 0.5)*256 = -64 and the sqrt entry is (0.7071 -
        // 0.5)*256, truncated to 53. For alpha >= 0, square entries are never positive and sqrt
        // entries are never negative.
        for (int i = 0; i < 256; i++) {
            double x = i / 256.0;
            squareTable[i] =
                (int)(alpha * (Math.pow(x, 2.0) - x) * 256.0);
            sqrtTable[i] =
                (int)(alpha * (Math.pow(x, 0.5) - x) * 256.0);
        }
    }

	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        // Unsupported colour models or non-RGB spaces still get a usable context, the shared no-op
        // one, rather than null.
        CompositeContext backing = BlendComposite.identity;
        if ( 
            (dstColorModel instanceof ComponentColorModel
            || dstColorModel instanceof DirectColorModel)
            && srcColorModel.getColorSpace().getType() == ColorSpace.TYPE_RGB
            && dstColorModel.getColorSpace().getType() == ColorSpace.TYPE_RGB
        ) {
            backing = new MaskCompositeContext(
                this, srcColorModel, dstColorModel, null);
        }        
        return backing;
	}

    public static BlendComposite create(
        ColorMode source,
        float alpha
    ) {
        return new BlendComposite(source, alpha);
    }

    static ColorMode getSource(BlendComposite wid2) {
        return wid2.source;
    }

    static int[] getSquareTable(BlendComposite bl) {
        return bl.squareTable;
    }

    static int[] getSqrtTable(BlendComposite bl) {
        return bl.sqrtTable;
    }

}
