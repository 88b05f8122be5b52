/*
 * Blends a source raster into a destination, row by row, for a BlendComposite, in one of two modes
 * chosen through the composite's source setting. In one mode a weighted luminance of each source
 * pixel drives all three destination channels. In the other, each source channel drives its own
 * destination channel. Either way, a source value below 128 adds a square-table term and one at
 * 128 or above adds a sqrt-table term, each indexed by the destination value and weighted by
 * source alpha, and results are clamped to 0..255.
 */
package alnodor;

import java.awt.CompositeContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class MaskCompositeContext implements CompositeContext {
    /**
     * Components per pixel, used as strides through the row buffers.
     */
    private final int sourceComponents;
    private final int destComponents;
    final BlendComposite settings;

    private MaskCompositeContext(BlendComposite composite, ColorModel srcColorModel,
            ColorModel dstColorModel) {
        settings = composite;
        this.sourceComponents = srcColorModel.getNumComponents();
        this.destComponents = dstColorModel.getNumComponents();
    }

    @Override
    public void compose(Raster srcRaster, Raster dstIn, WritableRaster dstOut) {
        final int guard = Owner.guard;
        // Only the overlap of the three rasters is processed, and each raster is read from its own
        // minimum corner.
        int width = Math.min(srcRaster.getWidth(), dstIn.getWidth());
        width = Math.min(width, dstOut.getWidth());

        int height = Math.min(srcRaster.getHeight(), dstIn.getHeight());
        height = Math.min(height, dstOut.getHeight());

        // One buffer per side, reused for every row; the destination needs at least three
        // components because channels 0 to 2 are written.
        final int[] source = new int[width * sourceComponents];
        final int[] destination = new int[width * destComponents];
        for (int y = 0; y < height; y++) {
            srcRaster.getPixels(srcRaster.getMinX(), srcRaster.getMinY() + y, width, 1, source);
            dstIn.getPixels(dstIn.getMinX(), dstIn.getMinY() + y, width, 1, destination);

            // alpha stays 256 when the source has no fourth component, so opaque pixels are not
            // scaled down; a source alpha lies in 0..255.
            for (int x = 0, px = 0, sp = 0, alpha = 256; x < width;
                    px += sourceComponents, sp += destComponents, x++) {
                if (sourceComponents > 3) {
                    alpha = source[px + 3];
                }

                modes:
                switch (ColorModeSwitchMap.ordinals[BlendComposite.getSource(settings).ordinal()]) {
                    // The weights 218 + 732 + 74 sum to 1024, so white (255, 255, 255) gives luma
                    // 255 and black gives 0.
                    case 1: {
                        // weighted luminance of the source pixel drives all three channels
                        final int luma = (source[px] * 218 + source[px + 1] * 732 + source[px + 2] * 74)
                                / 1024;
                        int i = 0;
                        do {
                            if (i >= 3) {
                                break modes;
                            }
                            // Example: luma 0 at alpha 256 adds table * 127 * 256 / 65536, about
                            // half the table value, truncated toward zero; luma 127 or 128 adds
                            // nothing.
                            if (luma < 128) {
                                destination[sp + i] += (BlendComposite
                                        .getSquareTable(settings)[destination[sp + i]]
                                        * (127 - luma) * alpha) / 65536;
                            }
                            if (luma >= 128 || guard != 0) {
                                destination[sp + i] += (BlendComposite
                                        .getSqrtTable(settings)[destination[sp + i]]
                                        * (luma - 128) * alpha) / 65536;
                            }

                            // Clamping after the additions keeps each written channel in 0..255.
                            destination[sp + i] = Math.min(
                                    Math.max(0, destination[sp + i]), 255);
                            i++;
                        } while (guard == 0);
                    }
                    // falls through only when the guard is set

                    case 2:
                        for (int i = 0; i < 3; i++) {
                            if (source[px + i] < 128) {
                                destination[sp + i] += (BlendComposite
                                        .getSquareTable(settings)[destination[sp + i]]
                                        * (127 - source[px + i]) * alpha) / 65536;
                            }
                            if (source[px + i] >= 128 || guard != 0) {
                                destination[sp + i] += (BlendComposite
                                        .getSqrtTable(settings)[destination[sp + i]]
                                        * (source[px + i] - 128) * alpha) / 65536;
                            }

                            destination[sp + i] = Math.min(
                                    Math.max(0, destination[sp + i]), 255);
                            if (guard != 0) {
                                break;
                            }
                        }
                        break;

                    default:
                        break;
                }
                if (guard != 0) {
                    break;
                }
            }

            // The whole row, including components beyond the first three, goes from the
            // destination input to the output.
            dstOut.setPixels(dstOut.getMinX(), dstOut.getMinY() + y, width, 1, destination);
            if (guard != 0) {
                return;
            }
        }
    }

    /**
     * Nothing to release: the buffers are local to compose.
     */
    @Override
    public void dispose() {
    }

    // Package-level entry point; the last argument is ignored.
    MaskCompositeContext(BlendComposite composite, ColorModel srcColorModel,
            ColorModel dstColorModel, ColorModeSwitchMap accessTag) {
        this(composite, srcColorModel, dstColorModel);
    }

}
