/*
 * Keeps one SteeringAgent view for each tile shown in a rack area and routes drawing, clock
 * attachment and pointer input to those views. refreshLayout compares the tiles the settings
 * report now with the map's keys. It removes views for tiles that have left, creates and steers
 * views for new tiles, and calls onRefresh only when something changed. build hit-tests tiles from
 * last to first so the topmost drawn tile wins, and it reuses one PickupCallback that it points at
 * the tile it hits.
 */
package alnodor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class MeldRackPane extends TimedAction {

   /**
    * Keyed by tile. Every tile in the current list needs an entry before handle or build runs,
    * because both look up the view and use it directly.
    */
   private final Map<TilePiece, SteeringAgent> pieceViews = new HashMap<>();
   private final PickupCallback dropTarget = new PickupCallback(this);
   private static final Random random = new Random();


   public MeldRackPane(Game game, LayoutConstraint constraints, ValueSupplier pieces) {
      super(game, constraints, pieces);
   }

   @Override
   float getWeight() {
      // Sized at two and a half tiles: a tile 40 high gives a weight of 100.
      return 2.5F * this.game.getMetrics().getTileSize().getHeight();
   }

   @Override
   float recompute() {
      return 2.5F * this.game.getMetrics().getTileSize().getWidth();
   }

   @Override
   boolean isEligible() {
      return true;
   }

   @Override
   void refreshLayout() {
      boolean flag = GameView2.debugMode;
      List<TilePiece> current = this.settings.getTile().getTiles();
      boolean changed = false;
      // Works on a copy of the keys, so removing entries from pieceViews inside the loop does not
      // disturb the iteration.
      Set<TilePiece> toRemove = new HashSet<>(this.pieceViews.keySet());
      toRemove.removeAll(current);
      changed = changed || !toRemove.isEmpty();

      for(TilePiece body : toRemove) {
         this.removeChild(SteeringAgent.bodyOf(this.pieceViews.get(body)));
         this.pieceViews.remove(body);
         if(flag) {
            break;
         }
      }

      toRemove.clear();
      // Reuses the same set for the opposite difference: tiles present now that have no view yet.
      toRemove.addAll(current);
      toRemove.removeAll(this.pieceViews.keySet());
      changed = changed || !toRemove.isEmpty();

      for(TilePiece elem : toRemove) {
         SteeringAgent piece = new SteeringAgent(this, elem, this.source);
         this.pieceViews.put(elem, piece);
         // Each new view is steered toward the current bounds at once; onStateChanged steers every
         // view again when the bounds change.
         piece.steer(this.getBounds());
         if(flag) {
            break;
         }
      }

      if(changed) {
         this.onRefresh();
      }

   }

   @Override
   Vec2 findMove(TilePiece forTile) {
      Vec2 move = null;
      SteeringAgent forView = this.pieceViews.get(forTile);
      if(forView != null) {
         // The move target is the center of the tile's view, or null when the tile has no view.
         move = SteeringAgent.bodyOf(forView).getBounds().getCenter();
      }

      return move;
   }

   @Override
   protected void onStateChanged(FloatRect newbounds) {
      boolean flag = GameView2.debugMode;

      for(SteeringAgent elem : this.pieceViews.values()) {
         elem.steer(newbounds);
         if(flag) {
            break;
         }
      }

   }

   @Override
   public SelectionCallback build(InputEvent2 event) {
      SelectionCallback overlay = null;
      TileEvent ev = (TileEvent)event;
      if(ev.isPrimary() && this.getBounds().contains(ev.getPoint())) {
         dispatch:
         switch(MoveKindMap.cases[ev.getAction().ordinal()]) {
         case 1:
            overlay = new MoveSession(this, null);
            break;
         case 2:
         case 3:
            {
               List<TilePiece> tiles = this.settings.getTile().getTiles();
               // Starts past the end and walks backwards, so the last-drawn and visually topmost
               // tile is tested first.
               ListIterator<TilePiece> pieces = tiles.listIterator(tiles.size());
               TilePiece elem;
               do {
                  if(!pieces.hasPrevious()) {
                     // When no tile lies under the point, the switch ends and overlay stays null.
                     break dispatch;
                  }

                  elem = pieces.previous();
               } while(!SteeringAgent.bodyOf(this.pieceViews.get(elem)).getBounds().contains(ev.getPoint()));

               // Points the shared dropTarget at this tile instead of making a new callback.
               PickupCallback.setTile(this.dropTarget, elem);
               overlay = this.dropTarget;
               break;
            }
         default:
            break;
         }
      }

      return overlay;
   }

   @Override
   public void attach(FrameClock event) {
      boolean flag = GameView2.debugMode;
      super.attach(event);

      for(SteeringAgent view : this.pieceViews.values()) {
         SteeringAgent.bodyOf(view).attach(event);
         if(flag) {
            break;
         }
      }

   }

   @Override
   public void handle(GraphicsContext ctx) {
      boolean flag = GameView2.debugMode;
      // Draws in list order, so later tiles paint over earlier ones; this order matches the
      // reverse walk in build.
      if(this.isEnabledFlag()) {
         Iterator<TilePiece> pieces = this.settings.getTile().getTiles().iterator();

         while(pieces.hasNext()) {
            TilePiece elem = pieces.next();
            SteeringAgent.bodyOf(this.pieceViews.get(elem)).handle(ctx);
            if(flag) {
               break;
            }
         }

      }
   }

   static Random sharedRandom() {
      return random;
   }

   static Map getPieceViews(MeldRackPane pane) {
      return pane.pieceViews;
   }
}
