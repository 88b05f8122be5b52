/*
 * A TileGroup variant that accepts any tiles: canAccept always returns true. Most constructors
 * pass false for the second super argument.
 */
package alnodor;

import java.util.Collection;
import java.util.List;

public final class NormalizedGroup extends TileGroup {

   public NormalizedGroup(Config config)
   {
      super(config, false);
   }

   public NormalizedGroup(Config config, TilePiece tile)
   {
      super(config, false, tile);
   }

   public NormalizedGroup(Config config, List<TilePiece> tiles)
   {
      super(config, false, tiles);
   }

   /**
    * Keeps the source's joker flag and copies its tiles into this group's list. A group copied
    * from a valid source is made valid through ensureValid; otherwise its state is recomputed.
    */
   public NormalizedGroup(Config config, TileGroup source)
   {
      super(config, source.joker);
      this.tiles.addAll(source.tiles);

      if (source.isValid()) ensureValid();
      else recomputeState();
   }

   protected @Override boolean canAccept(Collection<TilePiece> tiles)
   {
      return true;
   }
}
