/*
 * After each key stroke, switches the owning KeyActionBinder to SortMode.MANUAL, passing null as
 * the extra argument.
 */
package alnodor;

class ManualRefreshTask extends KeyBindingHandler {
   final KeyActionBinder owner;

   ManualRefreshTask(KeyActionBinder controller) {
      super(controller, null);
      this.owner = controller;
   }

   @Override
   public void afterKeyStroke() {
      KeyActionBinder.invokeSetSortMode(this.owner, SortMode.MANUAL, null);
   }
}
