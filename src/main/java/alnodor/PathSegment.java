/*
 * Holds one straight piece of an animated path: its start point, the displacement to its end
 * point, that displacement's length, and two mutable values, progress and travel, that the owning
 * PathAnimation reads and writes through static accessors. The segment does no stepping of its
 * own; how progress and travel advance is up to the caller.
 */
package alnodor;

class PathSegment {
   private final Vec2 start;
   private Vec2 vector;
   private final float length;
   private float progress;
   private float travel;
   final PathAnimation owner;

   PathSegment(PathAnimation pathAnimation, Vec2 s, Vec2 e) {
      this.owner = pathAnimation;
      this.progress = 0.0F;
      this.travel = 0.0F;
      this.start = s;
      // Displacement is end minus start, computed with the owner's path builder; start (1,2) and
      // end (4,6) give (3,4) and a length of 5.
      this.vector = PathAnimation.getPathBuilder(this.owner).set(e).subtract(s).toVec2();
      this.length = this.vector.length();
   }

   static float getLength(PathSegment pathSegment) {
      return pathSegment.length;
   }

   static float setProgress(PathSegment pathSegment, float d) {
      return pathSegment.progress = d;
   }

   /**
    * Returns the new total, so the caller can add and test against the length in one expression.
    */
   static float addTravel(PathSegment pathSegment, float element) {
      return pathSegment.travel += element;
   }

   static float getTravel(PathSegment pathSegment) {
      return pathSegment.travel;
   }

   static float getProgress(PathSegment pathSegment) {
      return pathSegment.progress;
   }

   static float setTravel(PathSegment pathSegment, float f) {
      return pathSegment.travel = f;
   }

   static Vec2 getVector(PathSegment pathSegment) {
      return pathSegment.vector;
   }

   static Vec2 getStart(PathSegment pathSegment) {
      return pathSegment.start;
   }
}
