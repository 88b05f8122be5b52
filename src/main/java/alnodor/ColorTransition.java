/*
 * Fades between colors over time. transitionTo restarts an Animator. getCurrentColor mixes target
 * and current, weighted by the animator value. beginAnimation steps the animator once per
 * FrameClock tick and reports whether it was running.
 */
package alnodor;

import java.awt.Color;

public final class ColorTransition {
   public ColorTransition(Color initial) {
      super();
      animator = new Animator();
      current = initial;
      target = initial;
   }

   public void transitionTo(Color color, float duration) {
      if (!color.equals(current)) {
         if (color.equals(target)) {
            target = current;
            current = color;
            // Reversing mid-fade swaps the two colors and restarts from the complement of the
            // value, e.g. 0.3 becomes 0.7, so the shown color doesn't jump.
            animator.start(Direction.DOWN, duration, 1.0F - animator.getValue());
            if (!ControlFlags.alternateFlow) {
               return;
            }
         }

         // Capture the shown color before current changes, so the new fade starts from what is on
         // screen.
         target = this.getCurrentColor();
         current = color;
         animator.start(Direction.DOWN, duration);
      }
   }

   public Color getCurrentColor() {
      Color color;
      if (animator.isFinished()) {
         color = current;
         if (!ControlFlags.alternateFlow) {
            return color;
         }
      }

      float progress = animator.getValue();
      float remaining = 1.0F - progress;
      // A value of 1 gives target and 0 gives current. Example: value 0.25, target red 200 and
      // current red 0 give (int)50, with fractions truncated.
      int red = (int)(progress * (float)target.getRed() + remaining * (float)current.getRed());
      int green = (int)(progress * (float)target.getGreen() + remaining * (float)current.getGreen());
      int blue = (int)(progress * (float)target.getBlue() + remaining * (float)current.getBlue());
      int alpha = (int)(progress * (float)target.getAlpha() + remaining * (float)current.getAlpha());
      color = new Color(red, green, blue, alpha);
      return color;
   }

   public boolean beginAnimation(FrameClock event) {
      // Read before advancing, so the result is the state from before this tick's advance.
      boolean running = !animator.isFinished();
      animator.advance(event);
      return running;
   }

   private Color current;
   private Color target;
   private final Animator animator;
}
