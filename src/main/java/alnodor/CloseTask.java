/*
 * Key binding handler that calls KeyActionBinder.invokeRedo on its owner after each handled key
 * stroke.
 */
package alnodor;

class CloseTask extends KeyBindingHandler {
   final KeyActionBinder owner2;

   CloseTask(KeyActionBinder owner) {
      super(owner, null);
      this.owner2 = owner;
   }

   @Override
   protected void afterKeyStroke() {
      KeyActionBinder.invokeRedo(this.owner2);
   }
}
