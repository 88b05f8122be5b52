package alnodor;

/** Maps each {@link EndRule} to the case number used by {@link MeldTurnState}. */
final class ActionOrdinalMap2 {
  static final int[] actionOrdinals = new int[EndRule.values().length];

  static {
    actionOrdinals[EndRule.BLOCKED.ordinal()] = 1;
    actionOrdinals[EndRule.VALID.ordinal()] = 2;
  }
}
