/*
 * Loader that subtracts each clock's elapsed value from a starting amount and finishes once the
 * amount reaches zero or less. A start of zero or less finishes on the first event.
 */
package alnodor;

public final class CountdownTrigger extends Loader {
   private float remaining;

   public CountdownTrigger(float remaining) {
      this.remaining = remaining;
   }

   @Override
   protected void onStart() {
   }

   @Override
   protected void handleEvent(FrameClock clock) {
      this.remaining -= clock.getElapsed();
      if(this.remaining <= 0.0F) {
         this.finish();
      }

   }
}
