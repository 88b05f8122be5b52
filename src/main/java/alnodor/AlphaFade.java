/*
 * Fades a wrapped icon in and out. Alpha updates are clamped and animated from the current opacity
 * to the target, and render scales the graphics alpha by the value derived from the timer. Other
 * properties, except TIME, are passed to a delegate icon built from the owner's parent, and that
 * delegate's change events come back through onEvent. While the computed alpha is above zero the
 * element takes the delegate's alignment, and otherwise it takes an empty one.
 */
package alnodor;

import java.util.HashMap;
import java.util.Map;

class AlphaFade extends IconDelegate implements StateListener {

   final DerivedNode owner;
   private final PropertyIcon delegate;
   /**
    * Both ends start at 1, so the icon is fully opaque before any fade, whatever the timer
    * reports.
    */
   private float endAlpha = 1.0f;
   private float startAlpha = 1.0f;
   private final Animator timer = new Animator();

   private AlphaFade(DerivedNode owner, PropertyIcon element) {
      super(element);
      this.owner = owner;
      this.delegate = new PropertyIcon(DerivedNode.parentOf(owner));
      // Registering here makes every change on the delegate call onEvent, which recomputes the
      // alignment.
      delegate.addListener(this);
      Map<PropertyKey, Object> updates = new HashMap<PropertyKey, Object>();
      updates.put((PropertyKey) ComponentProperty.STATE, (Object) Emphasis.DEFAULT);
      updates.put((PropertyKey) ComponentProperty.TIME, (Object) Float.valueOf(0.0f));
      element.replaceProperties(updates);
      element.setAlignment(delegate.getAlignment());
   }

   AlphaFade(DerivedNode owner, PropertyIcon element, ConstructorTag tag) {
      this(owner, element);
   }

   private float computeAlpha() {
      float progress = timer.getValue();
      // Progress 1 yields startAlpha and progress 0 yields endAlpha; fading from 1 to 0 at
      // progress 0.25 gives 0 + 0.25 × (1 − 0) = 0.25.
      return endAlpha + progress * (startAlpha - endAlpha);
   }

   private void fadeTo(float alpha) {
      // Clamps to the range 0 to 1, so 1.5 becomes 1 and −0.2 becomes 0; a target equal to the
      // current end leaves the timer alone.
      float clamped = Math.min(Math.max(0.0f, alpha), 1.0f);
      if (clamped != endAlpha) {
         float duration = ((Float) getProperties().getProperty(ComponentProperty.TIME)).floatValue();
         if (!timer.isFinished() || clamped != startAlpha) {
            // Starts from the alpha shown right now, so a fade begun part way through carries on
            // without a jump.
            startAlpha = computeAlpha();
            endAlpha = clamped;
            timer.start(Direction.DOWN, duration);
         } else {
            // Reached when the timer has finished and the new target is the old start. The ends
            // swap and the timer resumes from 1 minus its value; when Card.ENABLED is set, this is
            // redone as in the first branch.
            startAlpha = endAlpha;
            endAlpha = clamped;
            timer.start(Direction.DOWN, duration, 1.0f - timer.getValue());
            if (Card.ENABLED) {
               startAlpha = computeAlpha();
               endAlpha = clamped;
               timer.start(Direction.DOWN, duration);
            }
         }
         updateVisibility();
      }
   }

   @Override
   protected boolean hasProperty(PropertyKey property) {
      return property == ComponentProperty.ALPHA || delegate.hasProperty(property);
   }

   @Override
   protected Object getProperty(PropertyKey property) {
      // When Card.ENABLED is set, ALPHA is answered by the delegate rather than computed here.
      if (property == ComponentProperty.ALPHA) {
         Float value = Float.valueOf(computeAlpha());
         if (!Card.ENABLED) {
            return value;
         }
      }
      return delegate.getProperty(property);
   }

   @Override
   protected void onPropertyChanged(PropertyKey property, Object oldValue, Object newValue) {
      boolean enabled = Card.ENABLED;
      if (property == ComponentProperty.ALPHA) {
         fadeTo(((Float) newValue).floatValue());
         if (!enabled) {
            return;
         }
      }
      if (property == ComponentProperty.FADEIN) {
         // TIME is set before ALPHA so the new duration is already stored when the target change
         // is handled; FADEOUT below follows the same order with a target of 0.
         getProperties().setProperty(ComponentProperty.TIME, newValue);
         getProperties().setProperty(ComponentProperty.ALPHA, Float.valueOf(1.0f));
         if (!enabled) {
            return;
         }
      }
      if (property == ComponentProperty.FADEOUT) {
         getProperties().setProperty(ComponentProperty.TIME, newValue);
         getProperties().setProperty(ComponentProperty.ALPHA, Float.valueOf(0.0f));
         if (!enabled) {
            return;
         }
      }
      if (property != ComponentProperty.TIME) {
         delegate.setProperty(property, newValue);
      }
   }

   @Override
   protected void setListener(FrameClock clock) {
      // The timer is restarted against the new clock only when no fade is running.
      if (timer.isFinished()) {
         timer.start(clock);
         updateVisibility();
      }
      delegate.setListener(clock);
   }

   @Override
   protected void render(GraphicsContext graphics, Vec2 position) {
      float alpha = computeAlpha();
      if (alpha > 0.0f) {
         // scaleAlpha returns the previous alpha, which is restored afterwards so later drawing is
         // not faded; nothing is drawn at alpha 0.
         float previous = graphics.scaleAlpha(alpha);
         delegate.setPainter(graphics, position);
         graphics.setAlpha(previous);
      }
   }

   @Override
   public void onEvent(PropertyIcon source) {
      updateVisibility();
   }

   private void updateVisibility() {
      FloatRect alignment = FloatRect.EMPTY;
      if (computeAlpha() > 0.0f) {
         alignment = delegate.getAlignment();
      }
      getProperties().forceAlignment(alignment);
   }
}
