/*
 * Key action that ignores the stroke itself; on any key it builds a view from its GameScreen's
 * context and opens it.
 */
package alnodor;

import java.awt.AWTKeyStroke;

class KeyBinding implements KeyAction {
   final GameScreen owner;

   KeyBinding(GameScreen owner) {
      this.owner = owner;
   }

   @Override
   public void onKeyStroke(AWTKeyStroke stroke) {
      this.owner.createView(GameScreen.getContext(this.owner)).open();
   }
}
