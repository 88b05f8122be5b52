/*
 * Table from RuleOption ordinals to the numbers 1, 2 and 3 for JOKERS, DISCARD_PILE and MUST_PLAY.
 * Any other option keeps 0. Each entry is set in its own try, so a missing constant leaves only
 * its own slot at 0.
 */
package alnodor;

class RuleOptionSwitch {
   static final int[] MAPPING = new int[RuleOption.values().length];

   static {
      try {
         MAPPING[RuleOption.JOKERS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         MAPPING[RuleOption.DISCARD_PILE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         MAPPING[RuleOption.MUST_PLAY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
