/*
 * Handles a meld of tiles that share one rank and have different suits: at most four tiles, or
 * three when replaceEnabled is set and a joker is involved. refreshState records the rank and the
 * suits in use. valuesFor lists where a candidate group may go, either a whole number for
 * appending or a joker index plus 0.5 for swapping. place carries out that choice. paint offers
 * each missing suit to a canvas. Joker handling asks the board phase whether a given joker is
 * blocked from replacement.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class RunGroup extends MeldHandler {

   private int runValue = 0;
   private final Set<Integer> usedValues = new HashSet<Integer>();
   /**
    * True only when REPLACE is enabled and both REPLACE_NEW and FIXED_MELD are disabled;
    * createHandler copies it.
    */
   private boolean replaceEnabled = board.getSettings().isEnabled(ActionType.REPLACE) && 
         !board.getSettings().isEnabled(ActionType.REPLACE_NEW) &&
         !board.getSettings().isEnabled(ActionType.FIXED_MELD);
   private static final String errorTag;

   public RunGroup(TileGroup meld)
   {
      super(meld);
   }

   @Override
   RunGroup createHandler(TileGroup meld)
   {
      // The copy takes the rank, suits and flag directly, so it is usable without calling
      // refreshState.
      RunGroup copy = new RunGroup(meld);

      copy.runValue = this.runValue;
      copy.usedValues.addAll(this.usedValues);
      copy.replaceEnabled = this.replaceEnabled;

      return copy;
   }

   void refreshState()
   {
      // Only the suits are cleared; runValue takes the rank of the last non-joker tile, so a meld
      // of only jokers keeps its earlier rank.
      this.usedValues.clear();

      for (int i = 0; i < this.meld.size(); i++)
      {
         TilePiece piece = this.meld.getTileAt(i);

         if (!piece.getTileType().isJoker())
         {
            this.runValue = piece.getTileType().getRank();
            this.usedValues.add(piece.getTileType().getSuit());
         }
      }
   }

   @Override
   void update()
   {
      refreshState();

      // apply runs only when fewer than two suits are in use and the meld has no joker that the
      // phase blocks from replacement.
      if (this.usedValues.size() < 2 && indexOfSpecial(meld) < 0) apply();
   }

   @Override
   RunGroup asRun()
   {
      return this;
   }

   @Override
   List<Float> valuesFor(TileGroup candidate)
   {
      List<Float> result = new ArrayList<Float>();

      if (canJoin(candidate))
      {
         // Example: three non-jokers of rank 7 and a single candidate of rank 7 in a new suit.
         // canJoin passes, the restriction is 4 and there is no blocked joker. 3 + 1 <= 4 on both
         // tests, so the result is [3.0], an append at the end. A four-tile meld gives 5 > 4, an
         // empty list and a logged errorTag.
         int restriction = maxLength(candidate);

         int replaceIndex = indexOfSpecial(meld);
         if (replaceIndex >= 0)
         {
            boolean fixCandidates = hasSingleReplaceable(candidate) && meld.joker && board.getPhase().canSwap(this.meld.getTileAt(replaceIndex), candidate.getTileAt(0));

            // With a blocked joker in a meld of fewer than three tiles and no swap possible, the
            // settings decide whether an append is offered, depending on whether the total would
            // exceed the restriction.
            if (this.meld.size() < 3 && !fixCandidates)
            {
               if (candidate.size() + this.meld.size() > restriction)
               {
                  if (Config3.settings.has(11)) result.add((float) this.meld.size());
               }
               else
               {
                  if (Config3.settings.has(58)) result.add((float) this.meld.size());
               }
            }
            else if (fixCandidates)
            {
               // The 0.5 marks a swap at that index; place truncates it back to the index.
               result.add(replaceIndex + 0.5f);
            }
            else if (countRemaining() + candidate.size() <= restriction) result.add((float) this.meld.size());
         }
         else if (countRemaining() + candidate.size() <= restriction && (this.meld.joker || this.meld.size() + candidate.size() <= restriction))
         {
            result.add((float) this.meld.size());
         }
      }

      // Logged whenever no placement is found, including when canJoin rejects the candidate.
      if (result.isEmpty()) board.logMessage(errorTag);

      return result;
   }

   private boolean canJoin(TileGroup candidate)
   {
      // The candidate must have a run handler itself. A rank of 0 matches any rank, and any suit
      // in use on both sides rejects the candidate.
      RunGroup other = candidate.getState().asRun();

      if (other == null) return false;
      else   if (this.runValue != 0 && other.runValue != 0 && this.runValue != other.runValue) return false;

      for (Integer value : other.usedValues)
      {
         if (this.usedValues.contains(value)) return false;
      }

      return true;
   }

   @Override
   void paint(Canvas canvas)
   {
      // Jokers count here when exactly three tiles are present, replacement is enabled and this
      // meld holds any joker.
      boolean fixCandidates = 
            this.meld.size() == 3 && this.replaceEnabled && hasSpecial(null);

      // A swap index is sought only in melds of three or more tiles. Each missing suit is then
      // offered as a swap at that index plus 0.5, or, when no swap exists and fixCandidates is
      // false, as an append at the end.
      int replaceIndex = (this.meld.size() >= 3 ? indexOfSpecial(meld) : -1);
      int targetIndex = replaceIndex >= 0 ? replaceIndex : this.meld.size();

      for (Integer value : Constants.suits())
      {
         if (!this.usedValues.contains(value))
         {
            if (replaceIndex >= 0) canvas.addSingle(value, this.runValue, this.meld.getFirstTile(), targetIndex + 0.5f);
            else if (!fixCandidates)
            {
               canvas.addBackSingle(value, this.runValue, this.meld.getFirstTile(), targetIndex);
            }
         }
      }
   }

   @Override
   void place(float placement, TileGroup candidate)
   {
      int restriction;

      // Truncation turns 2.5 into 2. If that is the blocked joker's index, the candidate's first
      // tile replaces the joker, and the joker is reported through onHover and moved into a new
      // group of its own.
      int replaceIndex = (int) placement;
      if (replaceIndex == indexOfSpecial(this.meld))
      {
         TilePiece oldTile = this.meld.tiles.set(replaceIndex, candidate.getTileAt(0));
         board.getPhase().onHover(oldTile);

         this.meld.createGroup(Collections.singletonList(oldTile));
         return;
      }

      restriction = maxLength(candidate);
      this.meld.tiles.addAll(candidate.tiles);

      // Jokers are removed in order until the size fits. For example, with a restriction of 3,
      // three tiles including one joker plus one candidate give 4. The first joker is removed,
      // leaving 3, and the loop stops. All removed jokers go into one new group, and if there are
      // no jokers nothing is removed.
      if (this.meld.size() > restriction)
      {
         List<TilePiece> rejected = new ArrayList<TilePiece>();
         Iterator<TilePiece> i = this.meld.tiles.iterator();

         while (i.hasNext())
         {
            TilePiece oldTile = i.next();

            if (oldTile.getTileType().isJoker())
            {
               i.remove();

               rejected.add(oldTile);
               board.getPhase().onHover(oldTile);

               if (this.meld.size() <= restriction) break;
            }
         }

         this.meld.createGroup(rejected);
      }
   }

   @Override
   boolean allows(int index)
   {
      if (!isMovable()) return false;

      int specialIndex = indexOfSpecial(this.meld);
      // In melds of one or two tiles that hold a blocked joker, the answer depends on whether the
      // phase lets that single joker be taken.
      if (specialIndex >= 0 && this.meld.size() <= 2)
      {
         return board.getPhase().canTakeAll(this.meld.tiles.subList(specialIndex, specialIndex + 1));
      }

      return true;
   }

   @Override
   Set<Integer> positions(boolean assumeJoker)
   {
      Set<Integer> result = new HashSet<Integer>();

      // Indices are listed only when assumeJoker is set or the meld has more than three tiles, and
      // the handler is movable. Unplaced wildcards are skipped.
      if ((assumeJoker || this.meld.size() > 3) && isMovable())
      {
         for (int i = 0; i < this.meld.size(); i++)
         {
            if (!isUnplacedWildcard(this.meld.getTileAt(i))) result.add(i);
         }
      }

      return result;
   }

   private int indexOfSpecial(TileGroup group)
   {
      return indexOf(group, true);
   }

   private int indexOfNonSpecial(TileGroup group)
   {
      return indexOf(group, false);
   }

   private boolean hasSingleReplaceable(TileGroup group)
   {
      return group.size() == 1 && indexOf(group, false) < 0;
   }

   /**
    * Returns the first joker whose isReplaceBlocked result equals g, or -1 when none matches.
    */
   private int indexOf(TileGroup group, boolean g)
   {
      for (int i = 0; i < group.size(); i++)
      {
         if (group.getTileAt(i).getTileType().isJoker() && g == board.getPhase().isReplaceBlocked(group.getTileAt(i))) return i;
      }

      return -1;
   }

   /**
    * This meld is checked first, then the given group; a null group means only this meld is
    * checked.
    */
   private boolean hasSpecial(TileGroup group)
   {
      for (TilePiece tile : this.meld.tiles)
      {
         if (tile.getTileType().isJoker()) return true;
      }

      if (group != null)
      {
         for (TilePiece tile : group.tiles)
         {
            if (tile.getTileType().isJoker()) return true;
         }
      }

      return false;
   }

   /**
    * Counts the tiles that stay when jokers are swapped out: non-jokers plus blocked jokers.
    */
   private int countRemaining()
   {
      int n = 0;

      for (TilePiece tile : this.meld.tiles)
      {
         if (!tile.getTileType().isJoker() || board.getPhase().isReplaceBlocked(tile)) n += 1;
      }

      return n;
   }

   private int maxLength(TileGroup group)
   {
      int restriction = 4;

      // Example: with replaceEnabled set and a joker in the meld or the candidate, a four-tile
      // result is no longer allowed.
      if (this.replaceEnabled && hasSpecial(group)) restriction = 3;

      return restriction;
   }

   @Override
   int getScore()
   {
      // Size times rank, so jokers also score the rank: three tiles of rank 7 give 21.
      return this.meld.size() * this.runValue;
   }

   @Override
   int getTotal()
   {
      // Gives 1 only when the meld has more than three tiles and holds a joker that is not blocked
      // from replacement.
      return this.meld.size() > 3 && indexOfNonSpecial(this.meld) >= 0 ? 1 : 0;
   }

   @Override
   void resetState(MoveState state)
   {
      state.setCandidates(this.usedValues, this.runValue);
   }

   static boolean isValidGroup(TileGroup group)
   {
      // Jokers are skipped, the first non-joker sets the rank, and a group of only jokers is
      // valid. For example, [5 red, joker, 5 blue] passes, while [5 red, 5 red] fails on the
      // repeated suit.
      if (group.isEmpty() || group.size() > 4) return false;

      Set<Integer> usedValues = new HashSet<Integer>();
      int requiredValue = 0;

      for (TilePiece tile : group.tiles)
      {
         if (tile.getTileType().isJoker()) continue;

         if (requiredValue == 0) requiredValue = tile.getTileType().getRank();
         else if (tile.getTileType().getRank() != requiredValue) return false;

         if (usedValues.contains(tile.getTileType().getSuit())) return false;

         usedValues.add(tile.getTileType().getSuit());
      }

      return true;
   }

   // decodes the XOR-encoded error tag
   static {
      // The single entry is built with the same XOR steps as the other tables and then stored in
      // errorTag.
      String[] l_strings = new String[1];
      String l_s = "";
      char[] l_c = l_s.toCharArray();
      char[] l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 107 : 
                  (l_i % 5 == 1 ? 113 : 
                  (l_i % 5 == 2 ? 42 : 
                  (l_i % 5 == 3 ? 78 : 100)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[0] = l_s;

      errorTag = l_strings[0];
   }
}
