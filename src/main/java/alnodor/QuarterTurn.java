/*
 * Three fixed rotations of -90, 0 and +90 degrees; integer rectangles are changed in place, while
 * float boxes come back as new objects.
 */
package alnodor;

import java.awt.Rectangle;

public final class QuarterTurn {

   private final float radians;
   public static final QuarterTurn LEFT_TURN = new QuarterTurn(-1.5707964F);
   public static final QuarterTurn NO_TURN = new QuarterTurn(0.0F);
   public static final QuarterTurn RIGHT_TURN = new QuarterTurn(1.5707964F);


   private QuarterTurn(float radians) {
      this.radians = radians;
   }

   public float getRadians() {
      return this.radians;
   }

   public Rectangle rotateRectangle(Rectangle bounds) {
      if(this.radians < 0.0F) {
         // A left turn maps (x, y, w, h) to (y, -(x+w), h, w): (10, 20, 30, 40) becomes (20, -40,
         // 40, 30). The passed rectangle is changed and returned.
         bounds.setBounds(bounds.y, -(bounds.x + bounds.width), bounds.height, bounds.width);
         if(!ViewFlags.active) {
            return bounds;
         }
      }

      if(this.radians > 0.0F) {
         bounds.setBounds(-(bounds.y + bounds.height), bounds.x, bounds.height, bounds.width);
      }

      return bounds;
   }

   public FloatRect rotateBox(FloatRect bounds) {
      FloatRect ret = bounds;
      // With no turn, the same box is returned untouched.
      if(this.radians != 0.0F) {
         float halfw = bounds.getX() + bounds.getWidth() / 2.0F;
         float halfh = bounds.getY() + bounds.getHeight() / 2.0F;
         float relx = bounds.getX() - halfw;
         float rely = bounds.getY() - halfh;
         if(this.radians < 0.0F) {
            // Rotates about the box center, which stays fixed while width and height swap: (0, 0,
            // 20, 10) with center (10, 5) becomes (5, -5, 10, 20).
            ret = new FloatRect(halfw + rely, halfh - relx - bounds.getWidth(),
                  bounds.getHeight(), bounds.getWidth());
            if(!ViewFlags.active) {
               return ret;
            }
         }

         ret = new FloatRect(halfw - rely - bounds.getHeight(), halfh + relx,
               bounds.getHeight(), bounds.getWidth());
      }

      return ret;
   }
}
