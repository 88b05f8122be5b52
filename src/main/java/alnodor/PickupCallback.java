/*
 * An input callback that claims a press inside its owner's bounds. On commit it places a tile on
 * the screen's tile set: the preset tile if there is one, else the tile the event carries. Only
 * the MeldPanel constructor presets a tile; setTile can set one later.
 */
package alnodor;

/**
 * Picks up a tile for a drag: the set tile, or else the tile under the pointer, goes to the tiles
 * the player drags.
 */
class PickupCallback implements Callback {
   final NodeBase owner;
   private final Game game;
   private TilePiece tile = null;

   PickupCallback(MeldRackPane owner) {
      this.owner = owner;
      this.game = owner.game;
   }

   PickupCallback(TurnController owner, ConstructorTag tag) {
      this.owner = owner;
      this.game = TurnController.gameOf(owner);
   }

   PickupCallback(MeldPanel owner, TilePiece tile) {
      this.owner = owner;
      this.game = MeldPanel.gameOf(owner);
      this.tile = tile;
   }

   @Override
   public void onAction(InputEvent2 event) {
   }

   @Override
   public boolean canHandle(InputEvent2 event) {
      // Every event passed here must be a TileEvent; any other type fails the cast.
      TileEvent tileEvent = (TileEvent) event;
      return tileEvent.isPressed() && owner.getBounds().contains(event.getPosition());
   }

   @Override
   public void onDone() {
   }

   @Override
   public boolean tryApply(InputEvent2 event) {
      ((TileEvent) event).capture(this, event.getPosition());
      return true;
   }

   @Override
   public void onCommit(TileEvent event) {
      // A preset tile wins over the tile under the pointer. If neither exists, nothing is placed.
      TilePiece piece = tile != null ? tile : event.getPiece();
      if (piece != null) {
         game.getScreen().getTiles().placeTile(piece);
      }
      // Cleared after each commit, so a preset tile is used for one drop only.
      tile = null;
   }

   static void setTile(PickupCallback callback, TilePiece tile) {
      callback.tile = tile;
   }
}
