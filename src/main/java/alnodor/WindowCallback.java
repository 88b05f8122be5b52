package alnodor;

/** Passes the results a game window reports on to its application's log. */
class WindowCallback implements ResultCallback2 {
   final GameWindow window;

   WindowCallback(GameWindow window) {
      this.window = window;
   }

   @Override
   public void onResult(Object value) {
      ScreenManager host = window.getApp().host;
      if (host instanceof GameScreen) {
         ((GameScreen) host).getController().onResult(value);
      }
   }
}
