package alnodor;

class ActionOrdinalMap {

   static final int[] actionIndex = new int[TileAction.values().length];

   static {
      try {
         actionIndex[TileAction.DROP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         actionIndex[TileAction.PICKUP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         actionIndex[TileAction.PICKUP_MELD.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
   }
}
