/*
 * Renders an image from an ImageResource at the owning Property's scale on first request and keeps
 * it until invalidate clears it. Each instance adds itself to its owner's image collection while
 * being constructed, which lets code working with the Property reach every image made for it.
 */
package alnodor;

import java.awt.image.BufferedImage;

class CachedImage {
   private final ImageResource source;
   private final Bounds bounds;
   private BufferedImage image;
   final Property owner;

   private CachedImage(Property property, ImageResource source, Bounds bounds) {
      this.owner = property;
      this.image = null;
      this.source = source;
      this.bounds = bounds;
      // Registration happens in the constructor, so an instance is reachable from its Property
      // from creation on.
      Property.imagesOf(this.owner).add(this);
   }

   private void clearImage() {
      this.image = null;
   }

   private BufferedImage loadImage() {
      // Renders only when no image is held, that is on first use or after clearImage; the scale is
      // read at render time, so a cleared image picks up the owner's current scale.
      if (this.image == null) {
         this.image = this.source.renderImage(this.bounds, Property.scaleOf(this.owner));
      }

      return this.image;
   }

   CachedImage(Property property, ImageResource source, Bounds bounds, AccessMarker marker) {
      this(property, source, bounds);
   }

   static void invalidate(CachedImage cachedImage) {
      cachedImage.clearImage();
   }

   static BufferedImage imageOf(CachedImage cachedImage) {
      return cachedImage.loadImage();
   }
}
