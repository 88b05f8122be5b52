/*
 * Loader that finishes only when two things hold: finish has been called (or the constructor flag
 * was true), and its ConditionSet of child loaders reports complete. The set stays inactive from
 * construction until onStart turns it on. Subclasses hook into onBegin, onEvent and onComplete.
 */
package alnodor;

public class LatchCondition extends Loader {
   private final ConditionSet conditions;
   private boolean finished;

   public LatchCondition(boolean finished) {
      this.conditions = new ConditionSet();
      int created = Loader.created;
      this.finished = finished;
      this.conditions.setActive(false);
      if(AppContext2.trace != 0) {
         ++created;
         Loader.created = created;
      }

   }

   public LatchCondition addCondition(Loader condition) {
      this.conditions.add(condition);
      return this;
   }

   /**
    * Only sets the flag. The inherited finish runs later, from checkComplete, once the conditions
    * are complete too.
    */
   @Override
   protected void finish() {
      this.finished = true;
   }

   protected void onBegin() {
   }

   protected void onEvent(FrameClock clock) {
   }

   protected void onComplete() {
   }

   @Override
   protected final void onStart() {
      this.onBegin();
      this.conditions.setActive(true);
      // Checked at once, so a latch whose flag and conditions are already satisfied completes at
      // start without waiting for an event.
      this.checkComplete();
   }

   @Override
   protected final void handleEvent(FrameClock clock) {
      // Conditions advance first, then the subclass hook, then the check, so a finish called
      // inside onEvent takes effect in the same event.
      this.conditions.update(clock);
      this.onEvent(clock);
      this.checkComplete();
   }

   private void checkComplete() {
      if(this.finished && this.conditions.isComplete()) {
         this.onComplete();
         super.finish();
      }

   }

   @Override
   public String toString() {
      return super.toString() + " " + this.conditions.toString();
   }
}
