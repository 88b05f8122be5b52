package alnodor;

class EnumCodeMap {

   static final int[] pieceKindIndex;
   static final int[] penaltyModeIndex = new int[PenaltyMode.values().length];

   static {
      try {
         penaltyModeIndex[PenaltyMode.IMMEDIATE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         penaltyModeIndex[PenaltyMode.PENALTY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      pieceKindIndex = new int[PieceKind.values().length];
      try {
         pieceKindIndex[PieceKind.CARDS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         pieceKindIndex[PieceKind.TILES.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
   }
}
