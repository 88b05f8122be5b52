/*
 * Task whose run step calls TurnTask.advance on the TurnTask that owns it.
 */
package alnodor;

class ReleaseTask extends BaseTaskRunnable {
   final TurnTask owner;

   ReleaseTask(TurnTask owner) {
      this.owner = owner;
   }

   @Override
   protected void onRun() {
      TurnTask.advance(this.owner);
   }
}
