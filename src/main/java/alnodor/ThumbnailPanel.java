/*
 * A preview item that renders its CachedImageNode once at construction into a thumbnail of at most
 * 150 by 100 pixels, shown as an icon label. createThumbnail reads source, so it must run after
 * that field is set. A zero-width or zero-height image leaves thumbnail null and yields a label
 * without an icon.
 */
package alnodor;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class ThumbnailPanel extends PreviewItem {
   public ThumbnailPanel(GameSession session, CachedImageNode source, String title, String detail) {
      super(session, source, title, detail);
      this.source = source;
      this.createThumbnail();
   }

   public CachedImageNode getSource() {
      return source;
   }

   public BufferedImage getThumbnail() {
      return thumbnail;
   }

   private void createThumbnail() {
      boolean alternateFlow = PreviewItem.alternateFlow;
      BufferedImage image = source.renderImage();
      int width = image.getWidth();
      int height = image.getHeight();
      if (width != 0 && height != 0) {
         int thumbWidth = 150;
         int thumbHeight = 100;
         // Shrink to fit the bounds while keeping the aspect ratio.
         scale: {
            // Images that already fit are kept at native size, not enlarged.
            if (width <= thumbWidth && height <= thumbHeight) {
               thumbWidth = width;
               thumbHeight = height;
               if (!alternateFlow) {
                  break scale;
               }
            }

            // Compares aspect ratios by cross-multiplying. For 300x100, 30000 > 15000 so height
            // becomes 100*150/300 = 50 and width stays 150. For 100x200, 10000 ≤ 30000 so width
            // becomes 100*100/200 = 50.
            if (width * thumbHeight > thumbWidth * height) {
               thumbHeight = height * thumbWidth / width;
               if (alternateFlow) {
                  thumbWidth = width * thumbHeight / height;
               }
            } else {
               thumbWidth = width * thumbHeight / height;
            }
         }

         GraphicsContext context = new GraphicsContext(session, GraphicsContext.createImageForBounds(new Vector2i(thumbWidth, thumbHeight)));
         // Scales the whole source into the thumbnail bounds, and white fills any transparent
         // pixels.
         context.getGraphics().drawImage(image, 0, 0, thumbWidth, thumbHeight, 0, 0, width, height, Color.WHITE, null);
         // Graphics are released before the finished image is taken.
         context.disposeGraphics();
         thumbnail = context.getImage();
      } else {
         thumbnail = null;
      }
   }

   @Override
   public JComponent createComponent() {
      return new JLabel(thumbnail == null ? null : new ImageIcon(thumbnail));
   }

   private CachedImageNode source;
   private BufferedImage thumbnail;
}
