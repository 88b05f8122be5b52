/*
 * ConfigurableView whose panel is an ActionMenu2 built for this view and the given game.
 */
package alnodor;

public class PanelFactory extends ConfigurableView {
   public PanelFactory(Game game) {
      super(game);
   }

   @Override
   protected Panel buildPanel(Game game) {
      return new ActionMenu2(this, game);
   }
}
