/*
 * A task that, when run, removes its owner through PopupOverlay.remove.
 */
package alnodor;

class RefreshTask3 extends Task {
   RefreshTask3(PopupOverlay owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      PopupOverlay.remove(owner);
   }

   final PopupOverlay owner;
}
