/*
 * A MeldHandler for a target group that takes tiles as they come. It offers a single fill value of
 * 0, and allows refuses every index. place appends every tile of the other group to the meld, and
 * update applies only while the meld still has tiles.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

final class EmptyGroup extends MeldHandler {

   public EmptyGroup(TileGroup owner) {
      super(owner);
   }

   @Override
   EmptyGroup createHandler(TileGroup other) {
      return new EmptyGroup(other);
   }

   @Override
   void update() {
      if(!isExhausted(this.meld)) {
         this.apply();
      }

   }

   @Override
   List<Float> valuesFor(TileGroup others) {
      List result = new ArrayList<>();
      result.add(Float.valueOf(0.0F));
      return result;
   }

   @Override
   void place(float fill, TileGroup others) {
      this.meld.tiles.addAll(others.tiles);
   }

   @Override
   boolean allows(int i) {
      return false;
   }

   static boolean isExhausted(TileGroup group) {
      return group.isEmpty();
   }

   // Appends each tile of the meld and whether it belongs to the current turn.
   static void describe(TileGroup meld, StringBuilder text) {
      for(TilePiece tile : meld.tiles) {
         // Produces one " tile=boolean" pair per tile, in list order, where the boolean is the
         // current phase's canDropOn answer.
         text.append(' ').append(tile).append('=').append(meld.ruleSet.getPhase().canDropOn(tile));
      }
   }
}
