package alnodor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The images of a tile set: one per tile, the tile back, turned and flipped faces and drop marks,
 * all cut from image resources and drawn at the set's tile size.
 */
public final class Property extends Element {
   private final Vec2 size;
   private final Set<CachedImage> images = new HashSet<>();
   private final Map<Constants, CachedImage> tiles = new HashMap<>();
   private final Map<QuarterTurn, CachedImage> rotated = new HashMap<>();
   private final Map<QuarterTurn, CachedImage> flipped = new HashMap<>();
   private final Map<QuarterTurn, CachedImage> rotatedDrops = new HashMap<>();
   private CachedImage tile;
   private CachedImage drop;
   private CachedImage removedTile;

   public Property(AppContext2 context, String name, Vector2i size) {
      super(context, name);
      this.size = new Vec2(size.getXOffset(), size.getYOffset());
   }

   /** The tile size. */
   public Vec2 getValue() {
      return size;
   }

   public void addTile(Constants key, ImageResource texture, Bounds bounds) {
      tiles.put(key, image(texture, bounds));
   }

   public void setTile(ImageResource texture, Bounds bounds) {
      tile = image(texture, bounds);
   }

   public void removeTile(ImageResource texture, Bounds bounds) {
      removedTile = image(texture, bounds);
   }

   public void addRotated(QuarterTurn turn, ImageResource texture, Bounds bounds) {
      rotated.put(turn, image(texture, bounds));
   }

   public void addFlipped(QuarterTurn turn, ImageResource texture, Bounds bounds) {
      flipped.put(turn, image(texture, bounds));
   }

   public void addDrop(ImageResource texture, Bounds bounds) {
      drop = image(texture, bounds);
   }

   public void addRotatedDrop(QuarterTurn turn, ImageResource texture, Bounds bounds) {
      rotatedDrops.put(turn, image(texture, bounds));
   }

   private CachedImage image(ImageResource texture, Bounds bounds) {
      return new CachedImage(this, texture, bounds, null);
   }

   /** Does nothing: a tile set belongs to its theme and is not written into archives. */
   @Override
   public void writeTo(ResourceArchive2 archive, String name) {
   }

   static Set<CachedImage> imagesOf(Property property) {
      return property.images;
   }

   static Vec2 scaleOf(Property property) {
      return property.size;
   }
}
