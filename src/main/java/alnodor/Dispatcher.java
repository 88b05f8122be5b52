package alnodor;

/**
 * Stand-in for the remote game server's command channel: there is no server, so a named command
 * is answered at once with an empty game state, handed to the game's result listener on the event thread.
 */
final class Dispatcher {
   private final ResultCallback2 listener;

   Dispatcher(Game game, String argument, String name) {
      this.listener = game.createRoot();
   }

   void dispatch() {
      new DeliverTask(this, new GameState2()).start();
   }

   static ResultCallback2 getListener(Dispatcher dispatcher) {
      return dispatcher.listener;
   }
}
