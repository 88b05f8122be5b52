/*
 * Maps each MoveKind constant's ordinal to a small case number (DROP 1, PICKUP 2, PICKUP_MELD 3)
 * for switch dispatch; any other kind stays 0.
 */
package alnodor;

class ActionOrdinalMap {

   static final int[] actionIndex = new int[MoveKind.values().length];

   static {
      try {
         actionIndex[MoveKind.DROP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         actionIndex[MoveKind.PICKUP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         actionIndex[MoveKind.PICKUP_MELD.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
   }
}
