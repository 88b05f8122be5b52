/*
 * A Rule that allows every extension but refuses to start with a joker card. When REPLACE_NEW is
 * set, the current phase must also accept the card.
 */
package alnodor;

final class ReplaceFilter implements Rule {
   @Override
   public boolean canExtend(Config state, TileGroup2 target, CardAction action) {
      return true;
   }

   @Override
   public boolean canStart(Config state, CardAction action) {
      if (action.getCard().getTileType().isJoker()) {
         return false;
      } else {
         return !state.getSettings().hasFlag(ActionType.REPLACE_NEW) || state.getPhase().canDropOn(action.getCard());
      }
   }
}
