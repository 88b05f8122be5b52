/*
 * Records one turn of a game: its id, player, flags, score, the Standing entries it holds and a
 * set of tile ids. isCurrent and currentRound compare against the owning GameState2's timestamp
 * and count, so their answers change as that state moves on. equals and hashCode use only turnId,
 * bonus and tiles, so two turns that differ in player, score or tileIds still compare equal. The
 * copy constructor, reached through the overload that takes a GameState2Access, gives the copy a
 * new owner and its own collections.
 */
package alnodor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MeldTurn {

   public final long turnId;
   public final Move player;
   public final boolean initial;
   public final boolean bonus;
   public final boolean closed;
   public final long score;
   public final List<Standing> tiles;
   public final Set<Integer> tileIds;
   final GameState2 owner;
   private static final String[] strings;


   public MeldTurn(GameState2 owner, long turnId, Move player, boolean initial, boolean bonus, boolean closed, long score) {
      this.owner = owner;
      this.tiles = new ArrayList<>();
      this.tileIds = new HashSet<>();
      this.turnId = turnId;
      this.player = player;
      this.initial = initial;
      this.bonus = bonus;
      this.closed = closed;
      this.score = score;
   }

   private MeldTurn(GameState2 owner, MeldTurn moveKind) {
      this.owner = owner;
      this.tiles = new ArrayList<>();
      this.tileIds = new HashSet<>();
      this.turnId = moveKind.turnId;
      this.player = moveKind.player;
      this.initial = moveKind.initial;
      this.bonus = moveKind.bonus;
      this.closed = moveKind.closed;
      this.score = moveKind.score;
      // A shallow copy: the new list and set are separate objects, but the Standing entries
      // themselves are shared with the source.
      this.tiles.addAll(moveKind.tiles);
      this.tileIds.addAll(moveKind.tileIds);
   }

   public boolean isCurrent() {
      // True only while the owner's timestamp still equals this turn's id.
      return this.turnId == GameState2.timestampOf(this.owner);
   }

   public int currentRound() {
      return GameState2.countOf(this.owner);
   }

   public boolean isEligible() {
      boolean flag = GameMove.active;

      // Only the first unfinished entry decides the answer: the turn is eligible when that entry
      // belongs to the owner's current round and the owner's timestamp is positive. If every entry
      // is finished, or there are none, the result is false.
      for(Standing entry : this.tiles) {
         if(!entry.isFinished()) {
            return entry.round == GameState2.countOf(this.owner) && GameState2.timestampOf(this.owner) > 0L;
         }
         if(flag) {
            break;
         }
      }

      return false;
   }

   public int nextFreeTile(CardList tp) {
      boolean flag = GameMove.active;

      // Keeps asking tp for one shuffled index per pass until it draws an id that no entry uses,
      // so the caller must make sure a free id exists.
      while(true) {
         for(Integer idx : tp.shuffledIndices(1)) {
            int id = idx.intValue();
            boolean found = false;

            for(Standing tile : this.tiles) {
               // The scan does not stop at a match; found only records whether any entry has this
               // id.
               if(tile.id == id) {
                  found = true;
               }

               if(flag) {
                  break;
               }
            }

            if(!found) {
               return id;
            }

            if(flag) {
               break;
            }
         }
      }
   }

   public boolean hasLocked() {
      boolean flag = GameMove.active;

      for(Standing entry : this.tiles) {
         // Returns true at the first locked entry; an empty list gives false.
         if(entry.locked) {
            return true;
         }
         if(flag) {
            break;
         }
      }

      return false;
   }

   @Override
   public boolean equals(Object obj) {
      if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         MeldTurn other = (MeldTurn)obj;
         if(this.turnId != other.turnId) {
            return false;
         } else if(this.bonus != other.bonus) {
            return false;
         } else if(this.tiles != other.tiles && (this.tiles == null || !this.tiles.equals(other.tiles))) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = 7;
      // Folds the 64-bit id into 32 bits by XORing its high half into its low half, then mixes the
      // fields with multiplier 59 in the same order equals compares them.
      result = 59 * result + (int)(this.turnId ^ this.turnId >>> 32);
      result = 59 * result + (this.bonus?1:0);
      result = 59 * result + (this.tiles != null?this.tiles.hashCode():0);
      return result;
   }

   @Override
   public String toString() {
      // Uses table entries 3, 0, 2 and 1 as labels around the id, the player label, bonus and
      // tiles.
      return strings[3] + this.turnId + strings[0] + this.player.getLabel() + strings[2] + this.bonus + strings[1] + this.tiles;
   }

   // Lets the enclosing game state reach the private copy constructor.
   MeldTurn(GameState2 owner, MeldTurn source, GameState2Access access) {
      this(owner, source);
   }

   // Decodes the obfuscated string table.
   static {
      // Fills the four-entry strings table once at class load, before toString can read it.
      String[] decoded = new String[4];
      String[] target = decoded;
      int slot = 0;
      String encoded = "";
      int stage = -1;

      next:
      while(true) {
         int current = stage;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int mode;
         if(length == 1) {
            mode = 0;
         } else {
            mode = 1;
         }

         while(true) {
            if(mode == 0) {
               char[] work = buffer;
               int index = pos;

               while(true) {
                  char c = work[index];
                  int key;
                  switch(pos % 5) {
                  case 0:
                     key = 124;
                     break;
                  case 1:
                     key = 86;
                     break;
                  case 2:
                     key = 12;
                     break;
                  case 3:
                     key = 113;
                     break;
                  default:
                     key = 17;
                     break;
                  }

                  work[index] = (char)(c ^ key);
                  ++pos;
                  if((limit = limit) != 0) {
                     break;
                  }

                  work = buffer;
                  index = limit;
               }

               mode = 1;
               continue;
            }

            if((limit = limit) <= pos) {
               String value = (new String(buffer)).intern();
               int remaining = limit;
               // The default branch handles the first pass (stage -1); each later stage stores its
               // value and moves to the next slot. Slots fill in the order 0, 1, 2, 3, and the
               // last stage publishes the array as strings.
               switch(current) {
               case 0:
                  target[slot] = value;
                  target = decoded;
                  slot = 2;
                  encoded = "";
                  stage = 1;
                  continue next;
               case 1:
                  target[slot] = value;
                  target = decoded;
                  slot = 3;
                  encoded = "";
                  stage = 2;
                  continue next;
               case 2:
                  target[slot] = value;
                  strings = decoded;
                  break next;
               default:
                  target[slot] = value;
                  target = decoded;
                  slot = 1;
                  encoded = "";
                  stage = 0;
                  continue next;
               }
            }

            mode = 0;
         }
      }
   }
}
