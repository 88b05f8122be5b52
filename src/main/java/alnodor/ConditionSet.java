/*
 * Holds loaders and drives them while active. Turning it on starts each loader not yet started,
 * later additions start at once, update advances the unfinished ones with the frame clock, and
 * isComplete reports whether all have finished, which is true for an empty set.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaders that run side by side; complete once all of them have finished.
 */
final class ConditionSet {
   private final List<Loader> loaders = new ArrayList<>();
   private boolean active = false;

   void setActive(boolean active) {
      this.active = active;
      if (active) {
         // Iterating a copy lets a loader's start add further loaders without a
         // ConcurrentModificationException.
         for (Loader loader : new ArrayList<>(loaders)) {
            startIfNeeded(loader);
         }
      }
   }

   void add(Loader loader) {
      loaders.add(loader);
      if (active) {
         startIfNeeded(loader);
      }
   }

   private void startIfNeeded(Loader loader) {
      if (!loader.isStarted()) {
         loader.start();
      }
   }

   void update(FrameClock clock) {
      if (!active) {
         return;
      }
      for (Loader loader : new ArrayList<>(loaders)) {
         if (!loader.isFinished()) {
            loader.update(clock);
         }
      }
   }

   boolean isComplete() {
      for (Loader loader : loaders) {
         if (!loader.isFinished()) {
            return false;
         }
      }
      return true;
   }

   @Override
   public String toString() {
      return loaders.toString();
   }
}
