/*
 * Base for commands. execute does nothing while the session is animating. A named command run by a
 * non-member shows the membership purchase panel. Otherwise it shows the wait indicator and hands
 * the argument and name to a Dispatcher.
 */
package alnodor;

public abstract class BaseCommand implements Refreshable2 {
   protected final Game game;
   protected final String name;

   public BaseCommand(Game game, String name) {
      this.game = game;
      this.name = name;
   }

   public final void execute(String argument) {
      if(!this.game.getSession().isAnimating()) {
         // A null name skips the membership check. With debugEnabled set, a non-member still sees
         // the panel but the command goes on.
         if(this.name != null && !this.game.getMembership().isMember()) {
            PurchasePanel.forMembership(this.game).show();
            if(!Game.debugEnabled) {
               return;
            }
         }

         this.game.getWaitIndicator().setVisible(true);
         (new Dispatcher(this.game, argument, this.name)).dispatch();
      }
   }
}
