package alnodor;

/** Builds the view of a game window in its container, on the event dispatch thread; then the game loop may run. */
class WindowUpdateTask implements Runnable {
   final GameWindow window;

   WindowUpdateTask(GameWindow window) {
      this.window = window;
   }

   @Override
   public void run() {
      GameWindow.setState(window, GameWindow.getContainer(window).createView(window));
      GameWindow.getContainer(window).markReady();
   }
}
