/*
 * Base for objects that draw an icon's content. paintIcon builds a GraphicsContext from the
 * properties' resolved context, lets the subclass render at the requested point shifted by the
 * alignment origin, then disposes the graphics. Subclasses supply the drawing and the property
 * hooks.
 */
package alnodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Draws a {@link PropertyIcon} for the element that created it and answers its properties.
 */
public abstract class IconDelegate {

   private final PropertyIcon properties;

   protected IconDelegate(PropertyIcon properties) {
      this.properties = properties;
   }

   protected final PropertyIcon getProperties() {
      return properties;
   }

   protected abstract void onPropertyChanged(PropertyKey property, Object oldValue, Object newValue);

   protected abstract boolean hasProperty(PropertyKey property);

   protected abstract Object getProperty(PropertyKey property);

   protected abstract void setListener(FrameClock clock);

   protected abstract void render(GraphicsContext graphics, Vec2 position);

   public void paintIcon(Component c, Graphics g, int x, int y) {
      GraphicsContext graphics = new GraphicsContext(properties.resolve().context);
      // Drawing goes to a copy of the caller's Graphics, so state changed while rendering stays
      // off the caller's Graphics.
      graphics.setGraphics((Graphics2D) g.create());
      FloatRect area = properties.getAlignment();
      // The alignment origin lands on x, y: origin (5, 2) drawn at (10, 10) renders at (5, 8).
      render(graphics, new Vec2(x - area.getX(), y - area.getY()));
      graphics.disposeGraphics();
   }
}
