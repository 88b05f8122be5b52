package alnodor;

import java.util.Collections;
import java.util.List;

/** A group whose tiles can not be changed. */
public class FixedGroup extends TileGroup {

   public FixedGroup(Config constants, List<TilePiece> tiles) {
      super(constants, false, tiles);
   }

   public FixedGroup(Config augment, TilePiece tile) {
      super(augment, false, tile);
   }

   @Override
   public boolean canAddTile(TilePiece group) {
      return false;
   }

   @Override
   public boolean canMergeWith(TileGroup group) {
      return false;
   }

   @Override
   public boolean isPositionValid(int num) {
      return false;
   }

   @Override
   public void ensureValid() {}

   @Override
   public void placeTile(TilePiece tile) {}

   @Override
   public void mergeWith(TileGroup dragged) {}

   @Override
   public void mergeAt(TileGroup group, float position) {}

   @Override
   public void removeAt(int tiles) {}

   @Override
   public List<Float> positionsFor(TilePiece tile) {
      return Collections.emptyList();
   }

   @Override
   public List<Float> mergePositions(TileGroup group) {
      return Collections.emptyList();
   }
}
