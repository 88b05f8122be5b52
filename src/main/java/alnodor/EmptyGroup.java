package alnodor;

import java.util.ArrayList;
import java.util.List;

final class EmptyGroup extends GroupRule {

   public EmptyGroup(TileGroup owner) {
      super(owner);
   }

   @Override
   EmptyGroup copyWith(TileGroup other) {
      return new EmptyGroup(other);
   }

   @Override
   void getState() {
      if(!isExhausted(this.tiles)) {
         this.clearTiles();
      }

   }

   @Override
   List<Float> weights(TileGroup others) {
      List result = new ArrayList<>();
      result.add(Float.valueOf(0.0F));
      return result;
   }

   @Override
   void addTiles(float fill, TileGroup others) {
      this.tiles.tiles.addAll(others.tiles);
   }

   @Override
   boolean isAllowed(int i) {
      return false;
   }

   static boolean isExhausted(TileGroup group) {
      return group.isEmpty();
   }
}
