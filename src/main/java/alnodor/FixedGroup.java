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
   public boolean canAccept(TilePiece group) {
      return false;
   }

   @Override
   public boolean canMerge(TileGroup group) {
      return false;
   }

   @Override
   public boolean canSplitAt(int num) {
      return false;
   }

   @Override
   public void rearrange() {}

   @Override
   public void addTile(TilePiece tile) {}

   @Override
   public void merge(TileGroup dragged) {}

   @Override
   public void insertAt(TileGroup group, float position) {}

   @Override
   public void splitAt(int tiles) {}

   @Override
   public List<Float> dropPositions(TilePiece tile) {
      return Collections.emptyList();
   }

   @Override
   public List<Float> mergePositions(TileGroup group) {
      return Collections.emptyList();
   }
}
