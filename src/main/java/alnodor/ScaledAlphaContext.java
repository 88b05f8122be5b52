/*
 * Blends a source raster into a destination one row at a time. Each of the first three components
 * moves toward the source by the source's alpha scaled by the composite alpha, and the destination
 * alpha rises by the same share.
 */
package alnodor;

import java.awt.CompositeContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/** Draws the source over the destination with the source's alpha scaled by an {@link AlphaComposite2}. */
class ScaledAlphaContext implements CompositeContext {
   private final int alpha;
   private final int sourceComponents;
   private final int destComponents;

   ScaledAlphaContext(AlphaComposite2 composite, ColorModel srcColorModel, ColorModel dstColorModel) {
      this.alpha = AlphaComposite2.alphaOf(composite);
      this.sourceComponents = srcColorModel.getNumComponents();
      this.destComponents = dstColorModel.getNumComponents();
   }

   @Override
   public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
      // Only the area common to all three rasters is composed; the output outside it is left as it
      // was.
      int width = Math.min(Math.min(src.getWidth(), dstIn.getWidth()), dstOut.getWidth());
      int height = Math.min(Math.min(src.getHeight(), dstIn.getHeight()), dstOut.getHeight());
      int[] source = new int[width * sourceComponents];
      int[] destination = new int[width * destComponents];
      for(int y = 0; y < height; y++) {
         src.getPixels(src.getMinX(), src.getMinY() + y, width, 1, source);
         dstIn.getPixels(dstIn.getMinX(), dstIn.getMinY() + y, width, 1, destination);
         for(int x = 0, sp = 0, dp = 0; x < width; x++, sp += sourceComponents, dp += destComponents) {
            // Without a source alpha component the composite alpha is used as is; otherwise source
            // alpha 128 with composite alpha 255 gives a = 128.
            int a = sourceComponents > 3 ? source[sp + 3] * alpha / 255 : alpha;
            for(int i = 0; i < 3; i++) {
               // The step divides by 256. With a = 255, destination 0 and source 200, this gives
               // 51000 / 256, so the component becomes 199.
               destination[dp + i] += (source[sp + i] - destination[dp + i]) * a / 256;
            }
            if(destComponents > 3) {
               // The destination alpha moves toward opaque by the same share, for example from 0
               // to 127 when a is 128.
               destination[dp + 3] += (255 - destination[dp + 3]) * a / 256;
            }
         }
         dstOut.setPixels(dstOut.getMinX(), dstOut.getMinY() + y, width, 1, destination);
      }
   }

   @Override
   public void dispose() {
   }
}
