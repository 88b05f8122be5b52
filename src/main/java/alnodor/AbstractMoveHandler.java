/*
 * Lays out tile pieces for a move. Subclasses arrange a collection of tiles into the shared
 * positions map, which positionOf reads back. Dragging and dropping stay off unless a subclass
 * overrides supportsDragging and canDrop.
 */
package alnodor;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractMoveHandler {
   /**
    * Filled by each subclass's arrange. positionOf returns null for a tile that has no entry.
    */
   protected final Map<TilePiece,Vector2i> positions =
      new HashMap<TilePiece,Vector2i>();

   abstract void arrange(Collection<TilePiece> tiles, int hand);

   final Vector2i positionOf(TilePiece tile) {
      return positions.get(tile);
   }

   abstract List<TilePiece> runOf(TilePiece tile);

   abstract Vector2i locate(List<TilePiece> draggedTiles, Vector2i dragOffset);

   abstract Vector2i getLayoutSize();

   boolean supportsDragging() {
      return false;
   }

   boolean canDrop(Vector2i position) {
      return false;
   }

   /**
    * Does nothing here, so a subclass that has no menu need not override it.
    */
   void showMenu(Vec2 start, Vector2i range) {
   }
}
