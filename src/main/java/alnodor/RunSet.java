/*
 * Meld handler for runs of ranks capped at 13, bound to one TileGroup. It lists float positions
 * where another meld's tiles may join on the left, on the right or inside, and paints hint runs
 * and singles for those places. refresh trims the run back into range, and isValidRun tests a
 * plain group. Most slots are also gated by Config3 settings flags.
 */
package alnodor;

import java.util.List;

final class RunSet extends Meld {
   RunSet(TileGroup group) {
      super(group);
   }

   /**
    * Builds a handler for another group with this one's state copied over. createHandler uses it,
    * which lets TileGroup's copy constructor take over the meld without recomputing it.
    */
   RunSet copyFor(TileGroup group) {
      RunSet copy = new RunSet(group);
      copy.copyFrom(this);
      return copy;
   }

   @Override
   int maxSize() {
      // 13 is also the rank and size limit hard-coded in the slot, paint, refresh and validity
      // checks below.
      return 13;
   }

   @Override
   void collectLeftSlots(Meld other, List<Float> positions) {
      boolean movesPending = TileGroup.moves != 0;
      // Left slots are considered only when the other meld has a positive runValue.
      if(other.runValue > 0) {
         // gap is this.tailCount - 1 - other.runValue; for example, with a tailCount of 5 and
         // another meld ending at 3, gap is 1.
         int gap = overlap(other, this);
         checks: {
            if(gap >= 0 && gap <= this.total + other.total) {
               // With leadCount 2 and gap 1, base is 1; it never drops below 0.
               int base = Math.max(0, this.leadCount - gap);
               if(Config3.settings.isEnabled(101) && Config3.settings.isEnabled(55)) {
                  positions.add(Float.valueOf((float)base));
               }

               // With a gap of exactly 1, setting 70 off skips the remaining slots; when it is on,
               // base + 1 is offered, and when TileGroup.moves is zero the half slot is skipped.
               if(gap == 1 && this.leadCount > 0 && other.total > 0) {
                  if(!Config3.settings.isEnabled(70)) {
                     break checks;
                  }

                  positions.add(Float.valueOf((float)(base + 1)));
                  if(!movesPending) {
                     break checks;
                  }
               }

               if(Config3.settings.isEnabled(90) && Config3.settings.isEnabled(9)) {
                  positions.add(Float.valueOf((float)base + 0.5F));
               }
            }
         }

         // When TileGroup.moves is zero, the fallback slot 0 below is checked only for melds whose
         // runValue is not positive.
         if(!movesPending) {
            return;
         }
      }

      // Slot 0 needs at least one rank free below: tailCount - leadCount - other.total must be 1
      // or more.
      int free = this.tailCount - this.leadCount - other.total;
      if(free >= 1) {
         positions.add(Float.valueOf(0.0F));
      }

   }

   @Override
   void collectRightSlots(Meld other, List<Float> positions) {
      boolean movesPending = TileGroup.moves != 0;
      if(other.tailCount > 0) {
         // Mirror of the left case: gap is other.tailCount - 1 - this.runValue, and base counts
         // back from the end past looseCount.
         int gap = overlap(this, other);
         checks: {
            if(gap >= 0 && gap <= this.total + other.total) {
               int base = Math.min(this.group.size(), this.group.size() - this.looseCount + gap);
               if(Config3.settings.isEnabled(60) && Config3.settings.isEnabled(62)) {
                  positions.add(Float.valueOf((float)base));
               }

               if(gap == 1 && this.looseCount > 0 && other.total > 0) {
                  if(!Config3.settings.isEnabled(43)) {
                     break checks;
                  }

                  positions.add(Float.valueOf((float)base - 1.0F));
                  if(!movesPending) {
                     break checks;
                  }
               }

               if(Config3.settings.isEnabled(26) && Config3.settings.isEnabled(22)) {
                  positions.add(Float.valueOf((float)base - 0.5F));
               }
            }
         }

         if(!movesPending) {
            return;
         }
      }

      // The end slot at group.size() is offered only if runValue + looseCount + other.total stays
      // at most 13; for example, 10 + 0 + 3 passes.
      int end = this.runValue + this.looseCount + other.total;
      if(end <= 13) {
         positions.add(Float.valueOf((float)this.group.size()));
      }

   }

   @Override
   void collectInsertSlots(Meld other, List<Float> positions) {
      // Insertion is only tried when the other meld's total is less than its own group size.
      if(other.total < other.group.size()) {
         boolean movesPending = TileGroup.moves != 0;
         // Maps the other meld's tailCount to an index here; with this tailCount 3, leadCount 1
         // and other tailCount 6, index is 4.
         int index = other.tailCount - this.tailCount + this.leadCount;
         int lastIndex = this.group.size() - this.looseCount - 1;
         // The between-tile slot index + 0.5 needs an index within the non-loose span, a
         // replaceable tile, and room under 13 or a joker group; a refused swap returns without
         // the second check.
         if(index >= this.leadCount && index <= lastIndex && this.canReplace(index, other.group) && (this.group.size() < 13 || this.group.joker)) {
            if(!this.board.getPhase().canSwap(this.group.getTileAt(index), other.group.getTileAt(0))) {
               return;
            }

            positions.add(Float.valueOf((float)index + 0.5F));
            if(!movesPending) {
               return;
            }
         }

         // A whole-index slot needs an index strictly inside the span, a joker group, a tile that
         // is not a joker or REPLACE switched off, and a phase that can take all the tiles.
         if(index > this.leadCount && index < lastIndex && this.group.joker && (!this.group.getTileAt(index).getTileType().isJoker() || !this.board.getSettings().isEnabled(ActionType.REPLACE)) && this.board.getPhase().canTakeAll(this.group.getTiles())) {
            positions.add(Float.valueOf((float)index));
         }
      }

   }

   @Override
   void paint(Canvas canvas) {
      boolean movesPending = TileGroup.moves != 0;

      // Each offset paints one more possible extension: backward while below stays at least 1,
      // forward while above stays at most 13. When TileGroup.moves is nonzero only offset 0 is
      // painted.
      for(int offset = 0; offset <= this.total; ++offset) {
         int below = this.tailCount - 1 - offset;
         if(below >= 1) {
            canvas.addBackRun(this.color.intValue(), below, this.group.getFirstTile(), (float)Math.max(0, this.leadCount - offset), Math.min(13 - this.group.size(), below));
         }

         // For example, runValue 10 at offset 0 gives above 11 with a count of min(13 - size, 3).
         int above = this.runValue + 1 + offset;
         if(above <= 13) {
            canvas.addRun(this.color.intValue(), above, this.group.getFirstTile(), (float)Math.min(this.group.size(), this.group.size() - this.looseCount + offset), Math.min(13 - this.group.size(), 14 - above));
         }

         if(movesPending) {
            break;
         }
      }

      for(int index = this.leadCount; index < this.group.size() - this.looseCount; ++index) {
         TilePiece tile = this.group.getTileAt(index);
         // value counts up from tailCount at index leadCount, one per tile, so it is the rank that
         // tile stands for.
         int value = this.tailCount + index - this.leadCount;
         slot: {
            // A joker gets a single hint at index + 0.5; when TileGroup.moves is zero it skips the
            // back-single check.
            if(tile.getTileType().isJoker()) {
               canvas.addSingle(this.color.intValue(), value, this.group.getFirstTile(), (float)index + 0.5F);
               if(!movesPending) {
                  break slot;
               }
            }

            // Back singles are only for tiles at least two positions from both ends of the span,
            // in a joker group the phase can take in full.
            if(index >= this.leadCount + 2 && index <= this.group.size() - this.looseCount - 2 && this.group.joker && this.board.getPhase().canTakeAll(this.group.tiles)) {
               canvas.addBackSingle(this.color.intValue(), value, this.group.getFirstTile(), (float)index);
            }
         }

         if(movesPending) {
            break;
         }
      }

   }

   @Override
   int overlap(Meld first, Meld second) {
      // Ranks missing between the first meld's end and the second's start. For example, 5 - 1 - 3
      // = 1 for a second tailCount of 5 after a runValue of 3; 0 means adjacent and a negative
      // value means they overlap.
      return second.tailCount - 1 - first.runValue;
   }

   @Override
   void refresh() {
      boolean movesPending = TileGroup.moves != 0;

      // Drops tiles from the end until runValue + looseCount is at most 13, then drops them from
      // the front until at least one rank is free below. With TileGroup.moves nonzero each loop
      // takes one step only.
      while(this.runValue + this.looseCount > 13) {
         this.takeLast();
         if(movesPending) {
            break;
         }
      }

      while(this.tailCount - this.leadCount < 1) {
         this.takeFirst();
         if(movesPending) {
            break;
         }
      }

   }

   /**
    * A group is a valid run if its ranks rise by one, with jokers filling in, and never pass 13.
    * An empty or all-joker group returns true.
    */
   static boolean isValidRun(TileGroup group) {
      boolean movesPending = TileGroup.moves != 0;
      int expected = 0;
      int leadingJokers = 0;

      for(TilePiece tile : group.tiles) {
         if(expected > 13) {
            return false;
         }

         check: {
            // A joker after the first real tile stands for the next expected rank; a joker before
            // it is counted as leading.
            if(tile.getTileType().isJoker()) {
               if(expected > 0) {
                  ++expected;
                  if(!movesPending) {
                     break check;
                  }
               }

               ++leadingJokers;
               if(!movesPending) {
                  break check;
               }
            }

            if(expected == 0) {
               expected = tile.getTileType().getRank();
               // Leading jokers need ranks down to 1. For example, joker, joker, 2 gives 2 - 2 = 0
               // and fails, while joker, 2, 3 passes.
               if(expected - leadingJokers < 1) {
                  return false;
               }
            } else if(tile.getTileType().getRank() != expected) {
               return false;
            }

            // After a 13, expected becomes 14, so any later tile, joker included, fails the check
            // at the top of the loop.
            ++expected;
         }

         if(movesPending) {
            break;
         }
      }

      return true;
   }

   @Override
   MeldHandler createHandler(TileGroup group) {
      return this.copyFor(group);
   }
}
