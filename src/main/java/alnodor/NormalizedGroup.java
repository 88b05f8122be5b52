package alnodor;

import java.util.Collection;

public final class NormalizedGroup extends TileGroup {

   public NormalizedGroup(Config config)
   {
      super(config, false);
   }

   public NormalizedGroup(Config config, TileGroup source)
   {
      super(config, source.joker);
      this.tiles.addAll(source.tiles);

      if (source.isOrdered()) arrange();
      else normalize();
   }

   protected @Override boolean accepts(Collection<TilePiece> tiles)
   {
      return true;
   }
}
