/*
 * Abstract StateHolder base for actions tied to a game, a LayoutConstraint source and a
 * ValueSupplier of settings. On refresh, an active action adds its bounds to the renderer's
 * regions. Subclasses supply move finding, eligibility, layout refresh, recompute and weight.
 */
package alnodor;

abstract class TimedAction extends StateHolder {
   protected final Game game;
   protected final ValueSupplier settings;
   protected final LayoutConstraint source;

   public TimedAction(Game game, LayoutConstraint source, ValueSupplier settings) {
      super(game);
      this.game = game;
      this.source = source;
      this.settings = settings;
   }

   @Override
   protected final void onRefresh() {
      if(this.isActive()) {
         // context is inherited from StateHolder; nothing is added while the action is inactive.
         this.context.getRenderer().addRegion(this.getBounds());
      }

   }

   final LayoutConstraint getSource() {
      return this.source;
   }

   abstract Vec2 findMove(TilePiece tile);

   abstract boolean isEligible();

   abstract void refreshLayout();

   abstract float recompute();

   abstract float getWeight();
}
