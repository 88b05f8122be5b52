package alnodor;

/** Stands for a sound no reader can play: it plays nothing and is never busy. */
class NullCursor extends Cursor2 {
   @Override
   public void moveTo(float x, float y) {}

   @Override
   public void update() {}

   @Override
   public boolean isPlaying() {
      return false;
   }
}
