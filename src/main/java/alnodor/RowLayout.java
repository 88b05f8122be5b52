/*
 * Lays out a hand of tiles on a grid as runs: contiguous tile sequences, each with a row (group),
 * a start column (offset) and at least one empty cell before the next run on its row. The
 * inherited positions map is refilled from the runs after each change, and the scans expect runs
 * ordered by row, then column, so they can stop early. With the keep-tidy preference on, runs flow
 * like words across the width given to arrange; otherwise they keep their places, the row count
 * comes from a stored preference, and overlong rows are squeezed by closing gaps. A drop takes two
 * steps: locate records a pending run, and the next arrange inserts the new tiles there.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RowLayout extends AbstractMoveHandler implements HandLayoutEditor {

   private final Game host;
   private final List<TileRun> runs = new ArrayList<>();
   /**
    * The keep-tidy preference: true reflows runs to the width, false gives the free layout with a
    * stored row count.
    */
   private final boolean manualSort;
   /**
    * Set by locate, consumed and cleared by the next addNew.
    */
   private TileRun pendingRun = null;
   /**
    * Columns by rows of the laid-out area.
    */
   private Vector2i size = Vector2i.ORIGIN;
   /**
    * Width from the last arrange call, reused when the editing actions relayout.
    */
   private int lastSignature = 0;


   /**
    * Starts from the previous handler's positions and copies its runs when it is a RowLayout,
    * otherwise rebuilds runs from those positions. In free mode the size is taken from the
    * previous handler, raised to at least the stored row count.
    */
   public RowLayout(Game host, AbstractMoveHandler previous) {
      boolean debug = GameView2.debugMode;
      this.host = host;
      this.manualSort = this.host.getPreferences().getBoolean(Setting.HAND_SORT_MANUAL_KEEPTIDY);
      int rows = 1;
      if(!this.manualSort) {
         rows = this.host.getPreferences().getInt(Setting.HAND_SORT_MANUAL_ROWS);
         this.size = new Vector2i(0, rows);
      }

      if(previous != null) {
         this.positions.putAll(previous.positions);
      }

      if(previous instanceof RowLayout) {
         for(TileRun run : ((RowLayout)previous).runs) {
            this.runs.add(new TileRun(this, run));
            if(debug) {
               break;
            }
         }

         if(debug) {
            this.rebuildRuns();
         }
      } else {
         this.rebuildRuns();
      }

      if(!this.manualSort && previous != null) {
         this.size = previous.getLayoutSize();
         if(this.size.getYOffset() < rows) {
            this.size = new Vector2i(this.size.getXOffset(), rows);
         }
      }

   }

   /**
    * Appends runs without clearing the list, so callers empty it first. Tiles are dropped into a
    * grid and each row is scanned left to right; each maximal stretch of occupied cells becomes a
    * run at its first column. Example: tiles at columns 0, 1 and 3 give one run of two tiles at
    * offset 0 and one tile at offset 3.
    */
   private void rebuildRuns() {
      boolean debug = GameView2.debugMode;
      int maxColumn = -1;
      int maxRow = -1;

      for(Vector2i position : this.positions.values()) {
         maxColumn = Math.max(maxColumn, position.getXOffset());
         maxRow = Math.max(maxRow, position.getYOffset());
         if(debug) {
            break;
         }
      }

      // maxRow stays -1 when positions is empty, so no grid is built and no run is added.
      if(maxRow >= 0) {
         // one spare column so that every row ends on an empty cell
         TilePiece[][] grid = new TilePiece[maxRow + 1][maxColumn + 2];

         for(Map.Entry<TilePiece, Vector2i> entry : this.positions.entrySet()) {
            grid[entry.getValue().getYOffset()][entry.getValue().getXOffset()] = entry.getKey();
            if(debug) {
               break;
            }
         }

         int row = 0;

         while(row < grid.length) {
            int start = -1;
            int column = 0;

            while(column < grid[row].length) {
               cell: {
                  if(grid[row][column] == null) {
                     if(start < 0) {
                        break cell;
                     }

                     this.runs.add(new TileRun(this, grid[row], start, column, row, start));
                     start = -1;
                     if(!debug) {
                        break cell;
                     }
                  }

                  if(start < 0) {
                     start = column;
                  }
               }

               ++column;
               if(debug) {
                  break;
               }
            }

            ++row;
            if(debug) {
               return;
            }
         }
      }
   }

   /**
    * Syncs the runs with the given tiles and width. Keep-tidy mode reflows when the tiles or the
    * width changed; free mode pushes overlapping runs apart, squeezes rows wider than width, and
    * rebuilds positions and size. Nothing is redone when both the tiles and the width match the
    * last call.
    */
   @Override
   void arrange(Collection<TilePiece> tiles, int width) {
      boolean changed = this.removeMissing(tiles);
      if(this.addNew(tiles)) {
         changed = true;
      }

      if(this.manualSort) {
         if(!changed && width == this.lastSignature) {
            this.lastSignature = width;
            return;
         }

         this.layoutRuns(width);
         this.clearCache();
         if(!GameView2.debugMode) {
            this.lastSignature = width;
            return;
         }
      }

      if(changed || width != this.lastSignature) {
         this.packRuns();
         this.shiftRowsDown(width);
         this.clearCache();
         this.recomputeSize();
      }

      this.lastSignature = width;
   }

   private boolean removeMissing(Collection<TilePiece> tiles) {
      boolean debug = GameView2.debugMode;
      Set<TilePiece> removed = new HashSet<>(this.positions.keySet());
      removed.removeAll(tiles);
      if(removed.isEmpty()) {
         return false;
      }

      this.positions.keySet().removeAll(removed);
      int index = 0;

      while(index < this.runs.size()) {
         TileRun run = this.runs.get(index);
         // splitOff takes the removed tiles out of the run and returns runs to place after it; an
         // emptied run is deleted and index steps back so those pieces take its slot.
         List<TileRun> pieces = run.splitOff(removed);
         if(TileRun.getTiles(run).isEmpty()) {
            this.runs.remove(index);
            --index;
         }

         this.runs.addAll(index + 1, pieces);
         // Skips the pieces just inserted so they are not scanned again.
         index += pieces.size();
         ++index;
         if(debug) {
            break;
         }
      }

      return true;
   }

   private boolean addNew(Collection<TilePiece> tiles) {
      boolean debug = GameView2.debugMode;
      Set<TilePiece> added = new HashSet<>(tiles);
      added.removeAll(this.positions.keySet());
      if(added.isEmpty()) {
         return false;
      }

      // With no pending drop, the new tiles are appended after the last run.
      if(this.pendingRun == null) {
         this.locate(new ArrayList<>(added), null);
      }

      TileRun target = null;
      int insertAt = 0;

      int index;
      // Looks for a run on the pending row whose span, including the cell just past its end, holds
      // the pending column; the tiles then go in at that column's index within the run.
      for(index = 0; index < this.runs.size(); ++index) {
         TileRun run = this.runs.get(index);
         if(TileRun.getGroup(run) > TileRun.getGroup(this.pendingRun) && !debug) {
            break;
         }

         if(TileRun.getGroup(run) == TileRun.getGroup(this.pendingRun) && TileRun.getOffset(run) <= TileRun.getOffset(this.pendingRun) && TileRun.getOffset(run) + TileRun.getTiles(run).size() >= TileRun.getOffset(this.pendingRun)) {
            target = run;
            insertAt = TileRun.getOffset(this.pendingRun) - TileRun.getOffset(target);
            // Appending at a run's end when the next run on the row starts after exactly one empty
            // cell fills that separator: the runs are joined and the new tiles land between their
            // tiles.
            if(insertAt == TileRun.getTiles(target).size() && index < this.runs.size() - 1) {
               TileRun following = this.runs.get(index + 1);
               if(TileRun.getGroup(following) == TileRun.getGroup(target) && TileRun.getOffset(following) == TileRun.getOffset(target) + TileRun.getTiles(target).size() + 1) {
                  TileRun.getTiles(target).addAll(TileRun.getTiles(following));
                  this.runs.remove(index + 1);
               }
            }

            if(insertAt == -1) {
               TileRun.decrementOffset(target);
               ++insertAt;
               if(!debug) {
                  break;
               }
            }

            if(insertAt == 0) {
               TileRun.decrementOffset(target);
            }
            break;
         }

         if(TileRun.getGroup(run) == TileRun.getGroup(this.pendingRun) && TileRun.getOffset(run) > TileRun.getOffset(this.pendingRun) && !debug) {
            break;
         }
      }

      // No run matched, so a new empty run at the pending cell goes in at the index where the scan
      // stopped, keeping the list ordered.
      if(target == null) {
         target = new TileRun(this, TileRun.getGroup(this.pendingRun), TileRun.getOffset(this.pendingRun));
         insertAt = 0;
         this.runs.add(index, target);
      }

      // New tiles keep the order passed to locate; any others follow in set iteration order.
      for(TilePiece tile : TileRun.getTiles(this.pendingRun)) {
         if(added.contains(tile)) {
            TileRun.getTiles(target).add(insertAt, tile);
            ++insertAt;
            added.remove(tile);
         }

         if(debug) {
            break;
         }
      }

      for(TilePiece tile : added) {
         TileRun.getTiles(target).add(insertAt, tile);
         ++insertAt;
         if(debug) {
            break;
         }
      }

      this.pendingRun = null;
      return true;
   }

   /**
    * Pushes runs right so each starts at least one empty cell after the previous run on its row.
    * Example: a 3-tile run at column 0 makes column 4 the next free one, so a run at column 2
    * moves to 4.
    */
   private void packRuns() {
      boolean debug = GameView2.debugMode;
      int row = 0;
      int nextFree = 0;

      for(TileRun run : this.runs) {
         if(TileRun.getGroup(run) > row) {
            row = TileRun.getGroup(run);
            nextFree = 0;
         }

         if(TileRun.getOffset(run) < nextFree) {
            TileRun.setOffset(run, nextFree);
         }

         nextFree = TileRun.getOffset(run) + TileRun.getTiles(run).size() + 1;
         if(debug) {
            break;
         }
      }

   }

   /**
    * Splits the ordered run list into per-row index ranges and hands each to compactRange.
    */
   private void shiftRowsDown(int width) {
      boolean debug = GameView2.debugMode;
      int row = -1;
      int first = 0;
      int last = 0;
      int index = 0;

      while(index < this.runs.size()) {
         TileRun run = this.runs.get(index);
         if(TileRun.getGroup(run) > row) {
            if(row >= 0) {
               this.compactRange(first, last, width);
            }

            row = TileRun.getGroup(run);
            first = index;
         }

         last = index++;
         if(debug) {
            break;
         }
      }

      if(row >= 0) {
         this.compactRange(first, last, width);
      }

   }

   /**
    * While the row ends past width, moves the rightmost run that has spare room before it, and the
    * runs after it, one column left, until the row fits or nothing can move. Spare room is space
    * beyond the single separator cell; the row's first run counts from column 1 and so stops at
    * column 1. Example: width 6, a 2-tile run at 0 and a 3-tile run at 5: the second moves to 4,
    * then 3, where the row ends at 6.
    */
   private void compactRange(int first, int last, int width) {
      boolean debug = GameView2.debugMode;
      TileRun lastRun = this.runs.get(last);
      int end = TileRun.getOffset(lastRun) + TileRun.getTiles(lastRun).size();
      boolean moved = true;

      while(end > width && moved) {
         moved = false;
         int index = last;

         while(index >= first) {
            TileRun run = this.runs.get(index);
            int gap;
            TileRun previous;
            if(index == first) {
               gap = TileRun.getOffset(run) - 1;
               if(debug) {
                  previous = this.runs.get(index - 1);
                  gap = TileRun.getOffset(run) - (TileRun.getOffset(previous) + TileRun.getTiles(previous).size() + 1);
               }
            } else {
               previous = this.runs.get(index - 1);
               gap = TileRun.getOffset(run) - (TileRun.getOffset(previous) + TileRun.getTiles(previous).size() + 1);
            }

            if(gap > 0) {
               int shifted = index;

               while(shifted <= last) {
                  TileRun.decrementOffset(this.runs.get(shifted));
                  ++shifted;
                  if(debug) {
                     break;
                  }
               }

               --end;
               moved = true;
               if(!debug) {
                  break;
               }
            }

            --index;
            if(debug) {
               break;
            }
         }

         if(debug) {
            return;
         }
      }

   }

   /**
    * Places runs in list order at the current column, one empty cell apart, and wraps to the next
    * row when a run would end past width. A run at column 0 is not wrapped, so one longer than
    * width gets its own row. Example: width 7 and runs of 3, 3 and 2 tiles give offsets 0 and 4 on
    * row 0, 0 on row 1, and size 7 by 2.
    */
   private void layoutRuns(int width) {
      boolean debug = GameView2.debugMode;
      int columns = 0;
      int rows = 1;
      int row = 0;
      int column = 0;

      for(TileRun run : this.runs) {
         if(column > 0 && column + TileRun.getTiles(run).size() > width) {
            ++row;
            column = 0;
         }

         TileRun.setGroup(run, row);
         TileRun.setOffset(run, column);
         columns = Math.max(columns, TileRun.getOffset(run) + TileRun.getTiles(run).size());
         rows = Math.max(rows, TileRun.getGroup(run) + 1);
         column += TileRun.getTiles(run).size() + 1;
         if(debug) {
            break;
         }
      }

      this.size = new Vector2i(columns, rows);
   }

   /**
    * Empties positions and has the runs register their tiles again, so positions match the runs'
    * current rows and offsets.
    */
   private void clearCache() {
      boolean debug = GameView2.debugMode;
      this.positions.clear();

      for(TileRun run : this.runs) {
         run.registerTiles();
         if(debug) {
            break;
         }
      }

   }

   /**
    * Width is the furthest run end; height is the highest row plus one, at least 1. In free mode
    * the height also keeps the current row count, so empty rows added by the user survive.
    */
   private void recomputeSize() {
      boolean debug = GameView2.debugMode;
      int columns = 0;
      int rows = 1;

      for(TileRun run : this.runs) {
         columns = Math.max(columns, TileRun.getOffset(run) + TileRun.getTiles(run).size());
         rows = Math.max(rows, TileRun.getGroup(run) + 1);
         if(debug) {
            break;
         }
      }

      if(!this.manualSort) {
         rows = Math.max(rows, this.size.getYOffset());
      }

      this.size = new Vector2i(columns, rows);
   }

   /**
    * Returns a new list of the tile and the tiles after it in its run, or an empty list for an
    * unplaced tile. Example: a run at column 2 holding A, B, C, D with C at column 4 yields C, D.
    */
   @Override
   List<TilePiece> runOf(TilePiece tile) {
      boolean debug = GameView2.debugMode;
      List<TilePiece> result = new ArrayList<>();
      Vector2i position = this.positions.get(tile);
      if(position != null) {
         Iterator<TileRun> iterator = this.runs.iterator();

         while(iterator.hasNext()) {
            TileRun run = iterator.next();
            if(TileRun.getGroup(run) == position.getYOffset() && TileRun.getOffset(run) <= position.getXOffset() && TileRun.getOffset(run) + TileRun.getTiles(run).size() > position.getXOffset()) {
               result.addAll(TileRun.getTiles(run).subList(position.getXOffset() - TileRun.getOffset(run), TileRun.getTiles(run).size()));
               if(!debug) {
                  break;
               }
            }

            if(debug) {
               break;
            }
         }
      }

      return result;
   }

   /**
    * Records the pending drop and returns its cell. Without a requested cell it uses the cell
    * right after the last run, which addNew treats as appending to it, or the origin when there
    * are no runs; a requested cell below the last row moves up to the last row.
    */
   @Override
   Vector2i locate(List<TilePiece> tiles, Vector2i requested) {
      boolean debug = GameView2.debugMode;
      Vector2i position = requested;
      resolved: {
         if(position == null) {
            if(this.runs.isEmpty()) {
               position = Vector2i.ORIGIN;
               if(!debug) {
                  break resolved;
               }
            }

            TileRun lastRun = this.runs.get(this.runs.size() - 1);
            position = new Vector2i(TileRun.getOffset(lastRun) + TileRun.getTiles(lastRun).size(), TileRun.getGroup(lastRun));
            if(!debug) {
               break resolved;
            }
         }

         if(position.getYOffset() >= this.size.getYOffset()) {
            position = new Vector2i(position.getXOffset(), this.size.getYOffset() - 1);
         }
      }

      this.pendingRun = new TileRun(this, tiles, position.getYOffset(), position.getXOffset());
      return position;
   }

   @Override
   Vector2i getLayoutSize() {
      return this.size;
   }

   @Override
   boolean supportsDragging() {
      return true;
   }

   @Override
   boolean canDrop(Vector2i position) {
      return !this.manualSort || !this.availableActions(position).isEmpty();
   }

   @Override
   void showMenu(Vec2 point, Vector2i position) {
      Set<LayoutAction> actions = this.availableActions(position);
      if(!actions.isEmpty()) {
         (new ActionDispatcher(this.host, this, position)).dispatch(point, actions);
      }
   }

   /**
    * Chooses menu actions for a cell by scanning its row: whether the row has runs, whether the
    * cell is on a tile, and whether a run covers or follows it. An empty row adds only REMOVE_ROW,
    * and not that when there is just one row. INSERT needs something at or after the cell, on a
    * tile in keep-tidy mode; REMOVE needs an empty cell, not trailing on the last row.
    */
   Set<LayoutAction> availableActions(Vector2i position) {
      boolean debug = GameView2.debugMode;
      Set<LayoutAction> actions = EnumSet.noneOf(LayoutAction.class);
      if(!this.manualSort) {
         actions.add(LayoutAction.INSERT_ROW);
         actions.add(LayoutAction.TIDY_NOW);
         if(position.getYOffset() >= this.size.getYOffset() - 1) {
            actions.add(LayoutAction.ADD_ROW);
         }
      }

      actions.add(LayoutAction.SORT_NOW);
      actions.add(LayoutAction.GRID_NOW);
      boolean rowEmpty = true;
      boolean afterLastRun = true;
      boolean onGap = true;

      for(TileRun run : this.runs) {
         if(TileRun.getGroup(run) > position.getYOffset() && !debug) {
            break;
         }

         if(TileRun.getGroup(run) == position.getYOffset()) {
            rowEmpty = false;
            if(TileRun.getOffset(run) <= position.getXOffset() && TileRun.getOffset(run) + TileRun.getTiles(run).size() > position.getXOffset()) {
               afterLastRun = false;
               onGap = false;
               if(!debug) {
                  break;
               }
            }

            if(TileRun.getOffset(run) > position.getXOffset()) {
               afterLastRun = false;
               if(!debug) {
                  break;
               }
            }
         }

         if(debug) {
            break;
         }
      }

      if(rowEmpty) {
         if(this.size.getYOffset() <= 1) {
            return actions;
         }

         actions.add(LayoutAction.REMOVE_ROW);
         if(!debug) {
            return actions;
         }
      }

      if(!afterLastRun && (!this.manualSort || !onGap)) {
         actions.add(LayoutAction.INSERT);
      }

      if(onGap && (!afterLastRun || position.getYOffset() < this.size.getYOffset() - 1)) {
         actions.add(LayoutAction.REMOVE);
      }

      return actions;
   }

   /**
    * Free mode only: adds a row, moves runs on the given row and below down one and saves the
    * count. Example: 3 rows, inserting at row 1 gives 4 rows, with runs of rows 1 and 2 now on
    * rows 2 and 3.
    */
   @Override
   public void insertRow(Vector2i position) {
      boolean debug = GameView2.debugMode;
      if(!this.manualSort) {
         this.addRow();

         for(TileRun run : this.runs) {
            if(TileRun.getGroup(run) >= position.getYOffset()) {
               TileRun.incrementGroup(run);
            }

            if(debug) {
               break;
            }
         }

         this.clearCache();
         this.recomputeSize();
         this.host.getPreferences().set(Setting.HAND_SORT_MANUAL_ROWS, Integer.valueOf(this.size.getYOffset()));
      }
   }

   /**
    * Free mode only; the stored count is what a new RowLayout reads at construction.
    */
   @Override
   public void addRow() {
      if(!this.manualSort) {
         this.size = new Vector2i(this.size.getXOffset(), this.size.getYOffset() + 1);
         this.host.getPreferences().set(Setting.HAND_SORT_MANUAL_ROWS, Integer.valueOf(this.size.getYOffset()));
      }
   }

   /**
    * Free mode only and empty rows only: meeting a run on that row returns before any run has
    * moved up, because runs are ordered by row.
    */
   @Override
   public void removeRow(Vector2i position) {
      boolean debug = GameView2.debugMode;
      if(!this.manualSort) {
         for(TileRun run : this.runs) {
            if(TileRun.getGroup(run) == position.getYOffset()) {
               return;
            }

            if(TileRun.getGroup(run) > position.getYOffset()) {
               TileRun.decrementGroup(run);
            }

            if(debug) {
               break;
            }
         }

         this.clearCache();
         this.recomputeSize();
         // recomputeSize kept at least the old row count, so the row is subtracted afterwards: 4
         // rows become 3.
         this.size = new Vector2i(this.size.getXOffset(), this.size.getYOffset() - 1);
         this.host.getPreferences().set(Setting.HAND_SORT_MANUAL_ROWS, Integer.valueOf(this.size.getYOffset()));
         this.host.getBoard().refreshViews();
      }
   }

   /**
    * Opens one empty cell at the position by pushing the rest of its row right, then relayouts at
    * the last width. A cell inside a run splits it; a cell before a run or at its start shifts
    * that run; keep-tidy mode ignores a run's first tile. Example: a run at column 2 holding A, B,
    * C, D and a cell at column 4 give A, B at 2 and C, D at 5.
    */
   @Override
   public void removeTiles(Vector2i position) {
      boolean debug = GameView2.debugMode;
      int runIndex = -1;
      int splitAt = -1;
      int index = 0;

      while(index < this.runs.size()) {
         TileRun run = this.runs.get(index);
         if(TileRun.getGroup(run) == position.getYOffset() && TileRun.getOffset(run) + TileRun.getTiles(run).size() > position.getXOffset()) {
            runIndex = index;
            splitAt = position.getXOffset() - TileRun.getOffset(run);
            if(!debug) {
               break;
            }
         }

         if(TileRun.getGroup(run) > position.getYOffset()) {
            runIndex = index;
            // The first run of a later row: nothing on this row follows the cell, so the shift
            // loop stops at once.
            splitAt = -1;
            if(!debug) {
               break;
            }
         }

         ++index;
         if(debug) {
            break;
         }
      }

      if(runIndex < 0) {
         return;
      }

      if(splitAt == 0 && this.manualSort) {
         return;
      }

      if(splitAt > 0) {
         TileRun run = this.runs.get(runIndex);
         List<TilePiece> tail = TileRun.getTiles(run).subList(splitAt, TileRun.getTiles(run).size());
         TileRun split = new TileRun(this, tail, TileRun.getGroup(run), TileRun.getOffset(run) + splitAt + 1);
         this.runs.add(runIndex + 1, split);
         tail.clear();
         // Skips both halves; the new tail already starts one column further right.
         runIndex += 2;
      }

      int shifted = runIndex;

      while(shifted < this.runs.size()) {
         TileRun run = this.runs.get(shifted);
         if(TileRun.getGroup(run) > position.getYOffset() && !debug) {
            break;
         }

         TileRun.incrementOffset(run);
         ++shifted;
         if(debug) {
            break;
         }
      }

      if(this.manualSort) {
         this.layoutRuns(this.lastSignature);
         this.clearCache();
         if(debug) {
            this.shiftRowsDown(this.lastSignature);
            this.clearCache();
            this.recomputeSize();
         }
      } else {
         this.shiftRowsDown(this.lastSignature);
         this.clearCache();
         this.recomputeSize();
      }

      this.host.getBoard().getTileArea().refresh();
   }

   /**
    * Closes one empty cell at the position by pulling the rest of its row one column left; a cell
    * holding a tile is left alone. When the cell is the single separator between two runs, they
    * are joined.
    */
   @Override
   public void mergeRuns(Vector2i position) {
      boolean debug = GameView2.debugMode;
      if(this.runs.isEmpty()) {
         return;
      }

      int lastInRow = -1;
      int next = -1;
      int index = 0;

      while(index < this.runs.size()) {
         TileRun run = this.runs.get(index);
         next = index;
         if(TileRun.getGroup(run) == position.getYOffset() && TileRun.getOffset(run) > position.getXOffset() && !debug) {
            break;
         }

         if(TileRun.getGroup(run) == position.getYOffset() && TileRun.getOffset(run) + TileRun.getTiles(run).size() > position.getXOffset()) {
            return;
         }

         if(TileRun.getGroup(run) > position.getYOffset() && !debug) {
            break;
         }

         if(TileRun.getGroup(run) == position.getYOffset()) {
            lastInRow = index;
         }

         ++index;
         if(debug) {
            break;
         }
      }

      if(lastInRow == this.runs.size() - 1) {
         return;
      }

      if(lastInRow >= 0) {
         TileRun before = this.runs.get(lastInRow);
         TileRun after = this.runs.get(next);
         if(TileRun.getGroup(before) < TileRun.getGroup(after) || TileRun.getOffset(before) + TileRun.getTiles(before).size() == position.getXOffset() && TileRun.getOffset(after) == position.getXOffset() + 1) {
            TileRun.getTiles(before).addAll(TileRun.getTiles(after));
            this.runs.remove(next);
         }
      }

      // Starts at the first run right of the cell, or after a join at the run that followed the
      // joined pair.
      int shifted = next;

      while(shifted < this.runs.size()) {
         TileRun run = this.runs.get(shifted);
         if(TileRun.getGroup(run) > position.getYOffset() && !debug) {
            break;
         }

         TileRun.decrementOffset(run);
         ++shifted;
         if(debug) {
            break;
         }
      }

      if(this.manualSort) {
         this.layoutRuns(this.lastSignature);
         this.clearCache();
         if(debug) {
            this.clearCache();
            this.recomputeSize();
         }
      } else {
         this.clearCache();
         this.recomputeSize();
      }

      this.host.getBoard().getTileArea().refresh();
   }

   /**
    * Reflows at the last width in either mode, then rebuilds positions and redraws.
    */
   @Override
   public void refreshAll() {
      this.layoutRuns(this.lastSignature);
      this.clearCache();
      this.host.getBoard().getTileArea().refresh();
      this.host.getBoard().refreshViews();
   }

   /**
    * Adopts positions computed by a HandArranger at the last width and rebuilds the runs from
    * them.
    */
   @Override
   public void regroup() {
      HandArranger arranger = new HandArranger(this.host);
      arranger.arrange(this.positions.keySet(), this.lastSignature);
      this.positions.clear();
      this.positions.putAll(arranger.positions);
      this.runs.clear();
      this.rebuildRuns();
      this.clearCache();
      this.recomputeSize();
      this.host.getBoard().getTileArea().refresh();
      this.host.getBoard().refreshViews();
   }

   /**
    * Same rebuild as regroup, with positions from a TileLayout.
    */
   @Override
   public void sortAll() {
      TileLayout layout = new TileLayout();
      layout.arrange(this.positions.keySet(), this.lastSignature);
      this.positions.clear();
      this.positions.putAll(layout.positions);
      this.runs.clear();
      this.rebuildRuns();
      this.clearCache();
      this.recomputeSize();
      this.host.getBoard().getTileArea().refresh();
      this.host.getBoard().refreshViews();
   }
}
