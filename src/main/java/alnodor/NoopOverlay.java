/*
 * A Cursor2 that does nothing: it ignores moves and updates and never reports playing. It only
 * records the PlayerAction it was created for.
 */
package alnodor;

class NoopOverlay extends Cursor2 {

   final PlayerAction owner;


   private NoopOverlay(PlayerAction owner) {
      this.owner = owner;
   }

   @Override
   public void moveTo(float x, float y) {}

   @Override
   public boolean isPlaying() {
      return false;
   }

   @Override
   public void update() {}

   // Lets the enclosing action reach the private constructor.
   NoopOverlay(PlayerAction owner, PlayerActionAccess access) {
      this(owner);
   }
}
