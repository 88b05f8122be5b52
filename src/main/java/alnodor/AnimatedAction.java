package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of an {@link ActionQueue} that starts animations and, if it waits, finishes once they
 * have all finished. Tasks it schedules run on the next frame.
 */
abstract class AnimatedAction extends Loader {
   private final boolean waits;
   private final ConditionSet animations = new ConditionSet();
   private final List<Runnable> scheduled = new ArrayList<>();

   AnimatedAction(boolean waits) {
      this.waits = waits;
   }

   protected abstract void performAction();

   /** Runs the animation alongside the others of this action. */
   void play(Loader animation) {
      animations.add(animation);
   }

   void schedule(Runnable task) {
      scheduled.add(task);
   }

   @Override
   protected void onStart() {
      animations.setActive(true);
      performAction();
      checkDone();
   }

   @Override
   protected void handleEvent(FrameClock clock) {
      List<Runnable> tasks = new ArrayList<>(scheduled);
      scheduled.clear();
      for (Runnable task : tasks) {
         task.run();
      }
      animations.update(clock);
      checkDone();
   }

   private void checkDone() {
      if (scheduled.isEmpty() && (!waits || animations.isComplete())) {
         finish();
      }
   }
}
