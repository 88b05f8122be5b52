/*
 * Ordered list of tiles whose meld behaviour is handed to a MeldHandler state that can be swapped.
 * Constructors fill the list, then call state.update; the copy constructor instead asks the source
 * state for a handler bound to the new group. Queries such as positions, validity, score, total
 * and painting forward to the state. Placement and merge check lock and rule phase, change tiles
 * through the state, update it, then call onChanged.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class TileGroup {
   protected final Config ruleSet;
   final List<TilePiece> tiles = new ArrayList();
   final boolean joker;
   /**
    * Set by lock and cleared only by clearTiles. canAccept, canAddTile and canMergeWith refuse
    * while it is set.
    */
   boolean locked = false;
   private MeldHandler state = null;
   /**
    * Read by RunSet: while nonzero, its loops stop after one step and some of its slot checks go
    * on past their usual early exits.
    */
   public static int moves;
   static int flag, flowFlag, debugLevel;
   private static final String MESSAGE;

   static {
      // XOR-decodes the message with a five-byte repeating key
      char[] chars = "".toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 99;
            break;
         case 1:
            key = 117;
            break;
         case 2:
            key = 125;
            break;
         case 3:
            key = 48;
            break;
         default:
            key = 124;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      MESSAGE = (new String(chars)).intern();
   }

   public TileGroup(Config ruleSet, boolean joker) {
      this.ruleSet = ruleSet;
      this.joker = joker;
      // Every group starts with an EmptyGroup state before any tiles are added.
      this.state = new EmptyGroup(this);
   }

   public TileGroup(Config ruleSet, boolean joker, List<TilePiece> tiles) {
      this(ruleSet, joker);
      this.tiles.addAll(tiles);
      // Recomputed after the tiles are in, so the state matches the list.
      this.state.update();
   }

   public TileGroup(Config ruleSet, boolean joker, TileGroup source) {
      this(ruleSet, joker);
      this.tiles.addAll(source.tiles);
      // Takes a handler from the source's state instead of recomputing; for a RunSet this copies
      // the meld's fields onto a new handler for this group.
      this.state = source.state.createHandler(this);
   }

   public TileGroup(Config ruleSet, boolean joker, TilePiece tile) {
      this(ruleSet, joker);
      this.tiles.add(tile);
      this.state.update();
   }

   public TileGroup(Config ruleSet, boolean joker, String encoded) {
      this(ruleSet, joker);
      // Decoded tiles are appended using the rule set's connection, and then the state is
      // recomputed.
      TilePiece.decodeInto(encoded, this.tiles, ruleSet.getConnection());
      this.state.update();
   }

   MeldHandler getState() {
      return this.state;
   }

   void setState(MeldHandler state) {
      this.state = state;
      // Updated straight away, so the new state matches the current tiles.
      this.state.update();
   }

   public boolean isValid() {
      return this.state.isValid();
   }

   public void ensureValid() {
      if(!this.state.isValid()) {
         // An invalid state is swapped for a fresh MergeGroupState bound to this group.
         this.state = new MergeGroupState(this);
      }

   }

   public final boolean isLocked() {
      return this.locked;
   }

   public final void lock() {
      this.locked = true;
   }

   public final TilePiece getFirstTile() {
      // Null on an empty group, and the same for getLastTile.
      return this.tiles.isEmpty()?null:(TilePiece)this.tiles.get(0);
   }

   public final TilePiece getLastTile() {
      return this.tiles.isEmpty()?null:(TilePiece)this.tiles.get(this.tiles.size() - 1);
   }

   public final boolean contains(TilePiece tile) {
      return this.tiles.contains(tile);
   }

   protected boolean canAccept(Collection<TilePiece> incoming) {
      // A locked group accepts nothing; otherwise the rule phase decides from the incoming tiles,
      // the current tiles and the flag false.
      return !this.locked && this.ruleSet.getPhase().canMove(incoming, this.tiles, false);
   }

   protected void onChanged() {
   }

   public boolean canAddTile(TilePiece tile) {
      return !this.locked && !this.positionsFor(tile).isEmpty();
   }

   public List<Float> positionsFor(TilePiece tile) {
      // No positions at all when the tile cannot be accepted, so canAddTile is false.
      return this.canAccept(Collections.singleton(tile))?this.state.valuesForTile(tile):Collections.emptyList();
   }

   public boolean canMergeWith(TileGroup other) {
      // Both groups must be unlocked and the state must offer at least one merge position.
      return !this.locked && !other.locked && !this.mergePositions(other).isEmpty();
   }

   public List<Float> mergePositions(TileGroup other) {
      return this.canAccept(other.tiles)?this.state.valuesFor(other):Collections.emptyList();
   }

   public void placeTile(TilePiece tile) {
      List positions = this.positionsFor(tile);
      if(!positions.isEmpty()) {
         // Takes the last position offered; for example, with [0.0, 5.0] the tile goes to 5.0.
         float position = ((Float)positions.get(positions.size() - 1)).floatValue();
         this.state.placeTile(position, tile);
         this.state.update();
         this.onChanged();
      }

   }

   public void mergeWith(TileGroup other) {
      List positions = this.mergePositions(other);
      if(!positions.isEmpty()) {
         float position = ((Float)positions.get(positions.size() - 1)).floatValue();
         this.mergeAt(other, position);
      }

   }

   public void mergeAt(TileGroup other, float position) {
      // Only a position the state lists right now is used, matched by exact Float equality, so 2.5
      // must appear as 2.5; any other position is ignored.
      if(this.state.valuesFor(other).contains(Float.valueOf(position))) {
         this.state.place(position, other);
         this.state.update();
         this.onChanged();
      }

   }

   public boolean isPositionValid(int index) {
      // Needs an index in bounds that the state allows to be removed.
      return index >= 0 && index < this.tiles.size() && this.state.allows(index);
   }

   public void removeAt(int index) {
      // Goes only by state.allows; unlike placement, removal does not call onChanged.
      if(this.state.allows(index)) {
         this.state.removeAt(index);
         this.state.update();
      }

   }

   public void clearTiles() {
      // Clearing also unlocks the group, then the state is recomputed for the empty list.
      this.tiles.clear();
      this.locked = false;
      this.state.update();
   }

   public final boolean isEmpty() {
      return this.tiles.isEmpty();
   }

   public final int size() {
      return this.tiles.size();
   }

   public boolean isLongEnough() {
      return this.tiles.size() >= 3;
   }

   public boolean isSettled() {
      // Settled means at least 3 tiles and a state that is a Meld or a RunGroup.
      return this.isLongEnough() && (this.state instanceof Meld || this.state instanceof RunGroup);
   }

   public final TilePiece getTileAt(int index) {
      return (TilePiece)this.tiles.get(index);
   }

   public final List<TilePiece> getTiles() {
      // Read-only view that reflects later changes to the list.
      return Collections.unmodifiableList(this.tiles);
   }

   final TileGroup split(int index) {
      // tail is a view, so createGroup must copy it before clear removes those tiles here. For
      // example, split(2) on 5 tiles moves tiles 2 to 4 into the new group, and this one keeps 0
      // and 1.
      List tail = this.tiles.subList(index, this.tiles.size());
      TileGroup group = this.createGroup(tail);
      tail.clear();
      return group;
   }

   protected TileGroup createGroup(List<TilePiece> tiles) {
      // The base throws RuntimeException with MESSAGE, so split works only in subclasses that
      // override this.
      throw new RuntimeException(MESSAGE);
   }

   public final void recomputeState() {
      this.state.update();
   }

   public final int getScore() {
      return this.state.getScore();
   }

   public final int getTotal() {
      return this.state.getTotal();
   }

   public void applyPosition(MoveState position) {
      this.state.resetState(position);
   }

   public void paintTo(Canvas canvas) {
      this.state.paint(canvas);
   }

   public void applyCandidates(Set<TilePiece> candidates, boolean selected) {
      this.state.collectTiles(candidates, selected);
   }

   @Override
   public String toString() {
      // Tiles first, then the state's own text.
      return this.tiles.toString() + " " + this.state;
   }
}
