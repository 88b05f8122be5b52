/*
 * Holds two ordinal-to-case tables for switches: PenaltyMode IMMEDIATE maps to 1 and PENALTY to 2,
 * LayoutMode CARDS to 1 and TILES to 2; any other constant stays 0.
 */
package alnodor;

class EnumCodeMap {

   static final int[] pieceKindIndex;
   static final int[] penaltyModeIndex = new int[PenaltyMode.values().length];

   static {
      // Each entry has its own try, so a constant that is absent at run time leaves only its own
      // slot at 0.
      try {
         penaltyModeIndex[PenaltyMode.IMMEDIATE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         penaltyModeIndex[PenaltyMode.PENALTY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      pieceKindIndex = new int[LayoutMode.values().length];
      try {
         pieceKindIndex[LayoutMode.CARDS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         pieceKindIndex[LayoutMode.TILES.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
   }
}
