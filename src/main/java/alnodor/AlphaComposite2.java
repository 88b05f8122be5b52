/*
 * Supplies an AWT Composite that carries one alpha level, stored as an integer on a 0 to 256 scale
 * rather than as a float. createContext returns a ScaledAlphaContext only when the destination
 * model is a ComponentColorModel or DirectColorModel and both color spaces report type 5
 * (ColorSpace.TYPE_RGB). Every other pairing gets one NoOpComposite that the static initializer
 * builds and all calls share. Instances come only from ofAlpha, and package code reads the stored
 * level back through alphaOf.
 */
package alnodor;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DirectColorModel;

public class AlphaComposite2 implements Composite {

   /**
    * Alpha scaled to 0..256: ofAlpha(0.5f) stores 128 and ofAlpha(1.0f) stores 256.
    */
   private final int alpha;
   private static final NoOpComposite defaultContext;
   private static final String errorMessage;


   private AlphaComposite2(int alpha) {
      this.alpha = alpha;
   }

   @Override
   public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
      // Starts from the shared fallback, so an unsupported model pair gets no new object.
      CompositeContext context = defaultContext;
      if((dstColorModel instanceof ComponentColorModel || dstColorModel instanceof DirectColorModel)
            && srcColorModel.getColorSpace().getType() == 5 && dstColorModel.getColorSpace().getType() == 5) {
         context = new ScaledAlphaContext(this, srcColorModel, dstColorModel);
      }

      return context;
   }

   public static AlphaComposite2 ofAlpha(float alpha) {
      // Written as two negated comparisons, so 0 and 1 are both accepted; NaN also makes both
      // tests false, passes, and the cast below turns it into 0.
      if(!(alpha < 0.0F) && !(alpha > 1.0F)) {
         // The cast truncates: 0.3f gives (int)76.8, which is 76.
         return new AlphaComposite2((int)(256.0F * alpha));
      } else {
         // Out-of-range input such as -0.1f or 1.5f throws, with the message held in errorMessage.
         throw new IllegalArgumentException(errorMessage);
      }
   }

   /**
    * Gives package code the 0..256 level; ScaledAlphaContext gets the composite itself through its
    * constructor.
    */
   static int alphaOf(AlphaComposite2 composite) {
      return composite.alpha;
   }

   // Decodes the obfuscated message and sets up the shared fallback context.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if(length == 1) {
         mode = 0;
      } else {
         mode = 1;
      }

      while(true) {
         if(mode == 0) {
            char[] work = buffer;
            int index = pos;

            while(true) {
               char c = work[index];
               int key;
               switch(pos % 5) {
               case 0:
                  key = 33;
                  break;
               case 1:
                  key = 96;
                  break;
               case 2:
                  key = 14;
                  break;
               case 3:
                  key = 57;
                  break;
               default:
                  key = 108;
                  break;
               }

               work[index] = (char)(c ^ key);
               ++pos;
               if((limit = limit) != 0) {
                  break;
               }

               work = buffer;
               index = limit;
            }

            mode = 1;
            continue;
         }

         if((limit = limit) <= pos) {
            String value = (new String(buffer)).intern();
            int remaining = limit;
            errorMessage = value;
            // The single fallback context that createContext returns for every unsupported model
            // pair; class loading assigns it before any instance can call createContext.
            defaultContext = new NoOpComposite(null);
            break;
         }

         mode = 0;
      }
   }
}
