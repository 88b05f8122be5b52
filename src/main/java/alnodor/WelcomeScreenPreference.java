/*
 * Records welcome-screen visibility as bits in a stored integer setting and supplies the panel
 * content for the screen.
 */
package alnodor;

public final class WelcomeScreenPreference extends WelcomeScreenController {

   public WelcomeScreenPreference(Game game) {
      super(game);
   }

   @Override
   public void onVisibilityChanged(boolean visible) {
      // Bit 1 is set on every change, and bit 2 is added when visible but never cleared here: a
      // stored 1 becomes 3 on show and stays 3 on a later hide.
      int welcomeInfo = this.game.getPreferences().getInt(Setting.WELCOME_SCREEN_INT) | 1;
      if(visible) {
         welcomeInfo |= 2;
      }

      this.game.getPreferences().set(Setting.WELCOME_SCREEN_INT, Integer.valueOf(welcomeInfo));
   }

   @Override
   protected WelcomeScreenPanel createContent() {
      return new WelcomeScreenPanel(this);
   }
}
