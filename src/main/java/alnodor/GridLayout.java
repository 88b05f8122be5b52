/*
 * Arranges a board's tile groups in rows within a target size and records the grid cell of every
 * tile. Each group has a BoardSlot in items, keyed by board id; rows holds TileStack2 rows keyed
 * by row index; cellsByKey maps tiles to cells. Layout takes one of two paths. syncItems brings
 * the items in line with a Board, then runs refreshRows, compact and fit to squeeze the rows into
 * size. rebuild sorts and packs every slot from scratch. Each path ends in updateCells, which
 * writes the tile cells and the overall bounds. sorted records which path ran last, so resize can
 * repeat it.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class GridLayout {

	private final Game owner;
	/**
	 * One slot per board group id; syncItems adds and removes entries to match the board.
	 */
	private final Map<Integer, BoardSlot> items = new HashMap<>();
	/**
	 * Row index to row; indices may have gaps until compact renumbers them, and rowAt creates
	 * missing rows on demand.
	 */
	private final Map<Integer, TileStack2> rows = new HashMap<>();
	/**
	 * Each tile's current cell; updateCells drops tiles no longer on the board.
	 */
	private final Map<TilePiece, CellBounds> cellsByKey = new HashMap<>();
	/**
	 * Scratch set for updateCells, cleared after each use.
	 */
	private final Set<TilePiece> pendingKeys = new HashSet<>();
	/**
	 * Target grid: the Y offset serves as the row limit and the X offset as the width limit.
	 */
	private Vector2i size = Vector2i.DIAGONAL;
	/**
	 * Extent after the last updateCells: the furthest slot end in x and the number of rows used.
	 */
	private CellBounds bounds = new CellBounds();
	/**
	 * True after rebuild and false after syncItems; resize uses it to choose between rebuilding
	 * and compacting.
	 */
	private boolean sorted = false;
	/**
	 * Shared with the owner; computePlacement uses it to pick among tied rows.
	 */
	private final Random random;

	GridLayout(Game owner) {
		this.owner = owner;
		this.random = owner.getRandom();
	}

	GridLayout(GridLayout other) {
		// Copies every slot, bound to the new layout, and files it in the row given by its state.
		// Cells, size and bounds start at their defaults, and the Random is shared.
		boolean debug = GameView2.debugMode;
		this.owner = other.owner;
		for (Map.Entry<Integer, BoardSlot> entry : other.items.entrySet()) {
			BoardSlot slot = new BoardSlot(this, entry.getValue());
			items.put(entry.getKey(), slot);
			rowAt(BoardSlot.stateOf(slot).row).insertItem(slot);
			if (debug) {
				break;
			}
		}
		this.sorted = other.sorted;
		this.random = other.random;
	}

	boolean resize(Board board, Vector2i newSize) {
		boolean debug = GameView2.debugMode;
		// Nothing happens unless the size differs. A sorted layout is rebuilt at the new size;
		// otherwise the rows are compacted and fitted.
		boolean changed = !newSize.equals(this.size);
		if (changed) {
			this.size = newSize;
			if (sorted) {
				rebuild(board);
				if (!debug) {
					return changed;
				}
			}
			compact(board);
			fit(board);
		}
		return changed;
	}

	void applyLayout(Board board) {
		rebuild(board);
	}

	Vector2i getBounds() {
		return bounds.getPosition();
	}

	void placeGroup(TileGroup group, Vector2i position) {
		// The group's tiles get consecutive cells starting at the position.
		assign(group, new CellBounds(position));
	}

	Vector2i reserveFor(TileGroup group) {
		CellBounds placement = computePlacement(group);
		assign(group, placement);
		return placement.getPosition();
	}

	void syncItems(Board board) {
		boolean debug = GameView2.debugMode;
		// First pass removes slots whose ids left the board, taking them out of their rows too;
		// the second creates slots for new ids.
		Set<Integer> ids = new HashSet<>(items.keySet());
		ids.removeAll(board.getIds());
		for (Integer id : ids) {
			BoardSlot slot = items.remove(id);
			rows.get(BoardSlot.stateOf(slot).row).removeItem(slot);
			if (debug) {
				break;
			}
		}
		ids.clear();
		ids.addAll(board.getIds());
		ids.removeAll(items.keySet());
		for (Integer id : ids) {
			BoardSlot slot = new BoardSlot(this, board.get(id));
			items.put(id, slot);
			if (debug) {
				break;
			}
		}
		// Every slot is refreshed from its current group before the rows are tidied, compacted and
		// fitted.
		for (BoardSlot slot : items.values()) {
			MeldGroup group = board.get(BoardSlot.idOf(slot));
			slot.updateIndex(group);
			slot.moveTo(group);
			if (debug) {
				break;
			}
		}
		refreshRows();
		compact(board);
		fit(board);
		sorted = false;
	}

	Vector2i boundsOf(Integer id) {
		return BoardSlot.stateOf(items.get(id)).getPosition();
	}

	Snapshot snapshot() {
		return new Snapshot(this);
	}

	void restore(Snapshot snap) {
		boolean debug = GameView2.debugMode;
		// Only the tile cells come back, each as a new CellBounds; cells of tiles missing from the
		// snapshot stay as they are.
		for (Map.Entry<TilePiece, CellBounds> entry : ((Map<TilePiece, CellBounds>) Snapshot.tilesOf(snap)).entrySet()) {
			cellsByKey.put(entry.getKey(), new CellBounds(entry.getValue()));
			if (debug) {
				break;
			}
		}
	}

	private void refreshRows() {
		boolean debug = GameView2.debugMode;
		for (TileStack2 row : rows.values()) {
			row.resolveOverlaps();
			if (debug) {
				break;
			}
		}
	}

	private void compact(Board board) {
		boolean debug = GameView2.debugMode;
		// Rows are clamped first, then listed by index with nulls for gaps. Rows {0, 2, 5} give
		// [r0, null, r2, null, null, r5].
		for (TileStack2 row : rows.values()) {
			row.clampToBounds();
			if (debug) {
				break;
			}
		}
		List<TileStack2> list = new ArrayList<>();
		int remaining = rows.size();
		for (int index = 0; remaining > 0; index++) {
			list.add(rows.get(index));
			if (rows.containsKey(index)) {
				remaining--;
			}
			if (debug) {
				break;
			}
		}
		// Drop empty row positions until the rows fit the available height
		if (list.size() > size.getYOffset()) {
			// With a limit of 4, the last nulls are removed: [r0, null, r2, null, r5], then [r0,
			// null, r2, r5]. Then r5 is renumbered to 3. If no null is left, the loop stops with
			// more rows than the limit.
			while (list.size() > size.getYOffset()) {
				int idxNull = list.lastIndexOf(null);
				if (idxNull < 0 && !debug) {
					break;
				}
				list.remove(idxNull);
				if (debug) {
					break;
				}
			}
			rows.clear();
			for (int idx = 0; idx < list.size(); idx++) {
				TileStack2 row = list.get(idx);
				if (row != null) {
					row.updateIndex(idx);
					rows.put(idx, row);
				}
				if (debug) {
					break;
				}
			}
		}
		// Runs even when no row moved, so cells and bounds always match the rows.
		updateCells(board);
	}

	private void fit(Board board) {
		boolean debug = GameView2.debugMode;
		// Only with ARRANGE_BEFORE_ZOOM. Rows are merged while there are more of them than the
		// limit. After that, slots move off the longest row while the bounds are wider than the
		// width limit and a move succeeds, and the cells are refreshed after each move.
		if (owner.getSettings().isEnabled(Setting.ARRANGE_BEFORE_ZOOM)) {
			while (rows.size() > size.getYOffset() && mergeSmallestRow()) {
			}

			updateCells(board);
			while (bounds.x > size.getXOffset() && (moveToOtherRow() || debug)) {
				updateCells(board);
				if (debug) {
					break;
				}
			}
		}
	}

	private boolean mergeSmallestRow() {
		boolean debug = GameView2.debugMode;
		// A single row has nothing to merge into.
		if (rows.size() < 2) {
			return false;
		}
		int minWeight = Integer.MAX_VALUE;
		TileStack2 smallest = null;
		// Picks the row with the lowest weight; on ties the first one met in HashMap order wins.
		for (TileStack2 row : rows.values()) {
			int weight = row.getWeight();
			if (weight < minWeight) {
				minWeight = weight;
				smallest = row;
			}
			if (debug) {
				break;
			}
		}
		List<BoardSlot> list = new ArrayList<>(TileStack2.getItems(smallest));
		for (BoardSlot slot : list) {
			// A slot fits a row whose length leaves room for the slot plus a one-cell gap within
			// the width limit. Failing that, findOrCreateRow takes a nearby empty or shortest row.
			int space = size.getXOffset() - BoardSlot.indexOf(slot) - 1;
			TileStack2 target = findRow(TileStack2.getIndex(smallest), space);
			if (target == null) {
				target = findOrCreateRow(TileStack2.getIndex(smallest));
			}
			// Each of the following steps runs only when its numbered owner flag is enabled.
			if (owner.getFlags().isEnabled(39)) {
				target.updateIndex(minWeight);
			}
			if (owner.getFlags().isEnabled(116)) {
				smallest.removeItem(slot);
			}
			if (owner.getFlags().isEnabled(50) || owner.getFlags().isEnabled(23)) {
				target.insertItem(slot);
			}
			if (owner.getFlags().isEnabled(57) || owner.getFlags().isEnabled(137)) {
				smallest.insertItem(slot);
			}
			if (owner.getFlags().isEnabled(28)) {
				target.resolveOverlaps();
			}
			if (owner.getFlags().isEnabled(122) || owner.getFlags().isEnabled(130)) {
				target.clampToBounds();
			}
			if (owner.getFlags().isEnabled(106)) {
				target.updateIndex(list.size());
			}
			if (debug) {
				break;
			}
		}
		// Shift the following rows up by one
		for (int index = TileStack2.getIndex(smallest) + 1;; index++) {
			TileStack2 row = rows.get(index);
			if (row == null && !debug) {
				return true;
			}
			rows.remove(index);
			row.updateIndex(index - 1);
			rows.put(index - 1, row);
			if (debug) {
				break;
			}
		}
		return true;
	}

	private boolean moveToOtherRow() {
		boolean debug = GameView2.debugMode;
		// Needs room for at least two rows and at least one row to take from.
		if (size.getYOffset() < 2) {
			return false;
		}
		if (rows.isEmpty()) {
			return false;
		}
		int maxLength = Integer.MIN_VALUE;
		TileStack2 heaviest = null;
		for (TileStack2 row : rows.values()) {
			int length = row.getLength();
			if (length > maxLength) {
				maxLength = length;
				heaviest = row;
			}
			if (debug) {
				break;
			}
		}
		// The narrowest slot in the longest row is the one moved.
		int minWidth = Integer.MAX_VALUE;
		BoardSlot narrowest = null;
		for (BoardSlot slot : TileStack2.getItems(heaviest)) {
			if (BoardSlot.indexOf(slot) < minWidth) {
				minWidth = BoardSlot.indexOf(slot);
				narrowest = slot;
			}
			if (debug) {
				break;
			}
		}
		// With length 20 and width 4, the target must have length 14 or less; adding the slot and
		// a gap gives at most 19, which is still shorter than the source was.
		int space = heaviest.getLength() - BoardSlot.indexOf(narrowest) - 2;
		TileStack2 target = findRow(TileStack2.getIndex(heaviest), space);
		if (target == null) {
			return false;
		}
		heaviest.removeItem(narrowest);
		heaviest.clampToBounds();
		target.insertItem(narrowest);
		target.resolveOverlaps();
		target.clampToBounds();
		return true;
	}

	// Searches outward from the given row, alternating below and above
	private TileStack2 findRow(int row, int width) {
		// Distances go up 1, 2, ... checking row + d, then row - d, within the row limit. The
		// first row whose length is at most width wins. The search ends when both directions leave
		// the range; a negative width returns null at once. rowAt adds an empty row at every
		// probed index that had none.
		boolean debug = GameView2.debugMode;
		if (width < 0) {
			return null;
		}
		boolean found = true;
		for (int extent = 1; found; extent++) {
			found = false;
			for (int sign = 1; sign >= -1; sign -= 2) {
				int candidate = row + sign * extent;
				if (candidate >= 0 && candidate < size.getYOffset()) {
					found = true;
					TileStack2 neighbor = rowAt(candidate);
					if (neighbor.getLength() <= width) {
						return neighbor;
					}
				}
				if (debug) {
					break;
				}
			}
			if (debug) {
				break;
			}
		}
		return null;
	}

	private TileStack2 findOrCreateRow(int row) {
		boolean debug = GameView2.debugMode;
		// The range may go beyond the limit when there are already more rows. The first missing
		// index is created and returned; otherwise the shortest neighbour seen, or null when no
		// index is in range.
		int max = Math.max(rows.size(), size.getYOffset());
		int bestLength = Integer.MAX_VALUE;
		TileStack2 best = null;
		boolean found = true;
		for (int extent = 1; found; extent++) {
			found = false;
			for (int sign = 1; sign >= -1; sign -= 2) {
				int candidate = row + sign * extent;
				if (candidate >= 0 && candidate < max) {
					found = true;
					TileStack2 neighbor = rows.get(candidate);
					if (neighbor == null) {
						return rowAt(candidate);
					}
					int length = neighbor.getLength();
					if (length < bestLength) {
						bestLength = length;
						best = neighbor;
					}
				}
				if (debug) {
					break;
				}
			}
			if (debug) {
				break;
			}
		}
		return best;
	}

	private void rebuild(Board board) {
		boolean debug = GameView2.debugMode;
		// Slots whose bound observer reports a row of 0 or more go through buildRows; the rest are
		// distributed after them, and each list is sorted by its own comparator.
		List<BoardSlot> active = new ArrayList<>();
		List<BoardSlot> inactive = new ArrayList<>();
		for (BoardSlot slot : items.values()) {
			if (slot.bindTo(board).getRow() >= 0) {
				active.add(slot);
				if (debug) {
					inactive.add(slot);
				}
			} else {
				inactive.add(slot);
			}
			if (debug) {
				break;
			}
		}
		Collections.sort(active, new CardOrderComparator(null));
		Collections.sort(inactive, new TileOrderComparator2(null));
		// All rows are dropped, so every slot is placed anew.
		rows.clear();
		distribute(buildRows(active), inactive);
		updateCells(board);
		sorted = true;
	}

	private List<RowRun> buildRows(List<BoardSlot> slots) {
		boolean debug = GameView2.debugMode;
		List<RowRun> runs = new ArrayList<>();
		int idx = 0;
		while (idx < slots.size()) {
			// Starts with one run per slot. idx is the slot's row kind, occ the first slot, cnt
			// the slot count and len the total width including the one-cell gaps.
			RowRun run = new RowRun(this, null);
			runs.add(run);
			run.idx = BoardSlot.observerOf(slots.get(idx)).getRow();
			run.occ = idx;
			run.cnt = 1;
			run.len = BoardSlot.indexOf(slots.get(idx));
			idx++;
			if (debug) {
				break;
			}
		}
		// Merge the shortest neighbouring runs of the same kind until they fit the rows
		while (runs.size() > size.getYOffset()) {
			int minCombined = Integer.MAX_VALUE;
			int mergeIdx = -1;
			for (int i = 0; i < runs.size() - 1; i++) {
				if (runs.get(i).idx == runs.get(i + 1).idx) {
					int combined = runs.get(i).len + runs.get(i + 1).len + 1;
					if (combined < minCombined) {
						minCombined = combined;
						mergeIdx = i;
					}
				}
				if (debug) {
					break;
				}
			}
			if (mergeIdx < 0 && !debug) {
				break;
			}
			runs.get(mergeIdx).cnt += runs.get(mergeIdx + 1).cnt;
			runs.get(mergeIdx).len += runs.get(mergeIdx + 1).len + 1;
			runs.remove(mergeIdx + 1);
			if (debug) {
				break;
			}
		}
		// Balance lengths between neighbouring runs of the same kind
		do {
			boolean changed = false;
			for (int i = 0; i < runs.size() - 1; i++) {
				RowRun left = runs.get(i);
				RowRun right = runs.get(i + 1);
				if (left.idx == right.idx) {
					if (right.len > left.len) {
						int width = BoardSlot.indexOf(slots.get(right.occ));
						if (left.len + width + 1 < right.len) {
							left.cnt++;
							left.len += width + 1;
							right.occ++;
							right.cnt--;
							right.len -= width + 1;
							changed = true;
							if (!debug) {
								break;
							}
						}
						if (!debug) {
							continue;
						}
					}
					if (left.len > right.len) {
						int width = BoardSlot.indexOf(slots.get(left.occ + left.cnt - 1));
						if (right.len + width + 1 < left.len) {
							right.occ--;
							right.cnt++;
							right.len += width + 1;
							left.cnt--;
							left.len -= width + 1;
							changed = true;
							if (!debug) {
								break;
							}
						}
					}
				}
				if (debug) {
					break;
				}
			}
			if (!changed) {
				break;
			}
		} while (true);
		// Run i fills row i from x 0, each slot followed by a one-cell gap.
		for (int i = 0; i < runs.size(); i++) {
			TileStack2 row = rowAt(i);
			RowRun run = runs.get(i);
			int x = 0;
			for (int j = 0; j < run.cnt; j++) {
				BoardSlot slot = slots.get(run.occ + j);
				BoardSlot.stateOf(slot).set(x, i);
				row.insertItem(slot);
				x += BoardSlot.indexOf(slot) + 1;
				if (debug) {
					break;
				}
			}
			if (debug) {
				break;
			}
		}
		return runs;
	}

	// Places the remaining slots right-aligned behind the existing runs
	private void distribute(List<RowRun> runs, List<BoardSlot> slots) {
		// Works over at least one row, padding the runs to the row limit. Each pass deals slots in
		// order, giving each run a column quota that some runs exceed by one. A run takes a slot
		// only while its length plus the new width stays within maxWidth.
		boolean debug = GameView2.debugMode;
		int maxRows = Math.max(1, Math.max(size.getYOffset(), runs.size()));
		for (int i = runs.size(); i < maxRows; i++) {
			runs.add(new RowRun(this, null));
			if (debug) {
				break;
			}
		}
		boolean placed = false;
		int maxWidth = size.getXOffset();
		widen: while (!placed) {
			int colsPerRow = Math.min(slots.size() / maxRows, 1);
			int remainder = Math.max(slots.size() - maxRows * colsPerRow, 0);
			int previousRemaining = slots.size();
			while (true) {
				int rr = 0;
				int occupied = 0;
				for (RowRun run : runs) {
					run.wid = 0;
					run.sta = 0;
					run.gap = occupied;
					int slotPos = 0;
					int colCount = colsPerRow + (rr < remainder ? 1 : 0);
					while (slotPos < colCount && occupied < slots.size()) {
						int width = BoardSlot.indexOf(slots.get(occupied));
						if (run.len + run.wid + 1 + width > maxWidth && !debug) {
							break;
						}
						run.sta++;
						run.wid += width + 1;
						occupied++;
						if (slotPos >= colsPerRow) {
							rr++;
						}
						slotPos++;
						if (debug) {
							break;
						}
					}
					if (debug) {
						break;
					}
				}
				// When every slot is placed, the loop ends. When a pass placed more than the one
				// before, the leftovers raise the column quota and the pass repeats. When a pass
				// made no progress, maxWidth grows by one and the whole dealing starts again.
				int remaining = slots.size() - occupied;
				check: {
					if (remaining <= 0) {
						placed = true;
						if (!debug) {
							break check;
						}
					}
					if (remaining < previousRemaining || debug) {
						remainder += remaining;
						while (remainder >= maxRows) {
							colsPerRow++;
							remainder -= maxRows;
							if (debug) {
								break;
							}
						}
						previousRemaining = remaining;
						if (!debug) {
							continue;
						}
					}
				}
				maxWidth++;
				if (debug) {
					break;
				}
				continue widen;
			}
			break;
		}
		for (int i = 0; i < runs.size(); i++) {
			RowRun run = runs.get(i);
			if (run.sta > 0) {
				TileStack2 row = rowAt(i);
				// Slots are right-aligned to the final maxWidth: with maxWidth 10, widths 2 and 3
				// give wid 7, so they start at x 3 and x 6.
				int x = maxWidth - run.wid;
				for (int j = 0; j < run.sta; j++) {
					BoardSlot slot = slots.get(run.gap + j);
					BoardSlot.stateOf(slot).set(x, i);
					row.insertItem(slot);
					x += BoardSlot.indexOf(slot) + 1;
					if (debug) {
						break;
					}
				}
			}
			if (debug) {
				break;
			}
		}
	}

	private void updateCells(Board board) {
		boolean debug = GameView2.debugMode;
		int maxRow = 0;
		int maxX = 0;
		// A slot at x 3 with width 4 in row 1 raises maxX to at least 7 and maxRow to at least 2.
		for (BoardSlot slot : items.values()) {
			TileGroup group = board.get(BoardSlot.idOf(slot));
			assign(group, BoardSlot.stateOf(slot));
			maxX = Math.max(maxX, BoardSlot.stateOf(slot).x + BoardSlot.indexOf(slot));
			maxRow = Math.max(maxRow, BoardSlot.stateOf(slot).row + 1);
			pendingKeys.addAll(group.getTiles());
			if (debug) {
				break;
			}
		}
		// Forget cells of tiles that are no longer on the board
		cellsByKey.keySet().retainAll(pendingKeys);
		pendingKeys.clear();
		bounds.set(maxX, maxRow);
	}

	private void assign(TileGroup group, CellBounds target) {
		boolean debug = GameView2.debugMode;
		for (int index = 0; index < group.size(); index++) {
			TilePiece key = group.getTileAt(index);
			CellBounds cell = cellsByKey.get(key);
			// Existing CellBounds objects are updated in place, so holders of the map see new
			// cells; a negative row is clamped to 0.
			if (cell == null) {
				cell = new CellBounds();
				cellsByKey.put(key, cell);
			}
			cell.set(target.x + index, Math.max(0, target.row));
			if (debug) {
				break;
			}
		}
	}

	private TileStack2 rowAt(int index) {
		TileStack2 row = rows.get(index);
		if (row == null) {
			row = new TileStack2(this, index);
			rows.put(index, row);
		}
		return row;
	}

	private CellBounds computePlacement(TileGroup group) {
		boolean debug = GameView2.debugMode;
		int groupSize = group.size();
		// While fewer rows exist than the limit, every unused index below the limit is a
		// candidate. Otherwise the rows tied for the most free space are, including all rows when
		// none has any.
		Set<Integer> candidates = new HashSet<>();
		// Prefer unused rows, otherwise the rows with the most free space
		collect: {
			if (rows.size() < this.size.getYOffset()) {
				for (int index = 0; index < this.size.getYOffset(); index++) {
					if (!rows.containsKey(index)) {
						candidates.add(index);
					}
					if (debug) {
						break;
					}
				}
				if (!debug) {
					break collect;
				}
			}
			int mostFree = 0;
			for (TileStack2 row : rows.values()) {
				int free = row.getFreeSpace();
				if (free > mostFree) {
					mostFree = free;
					candidates.clear();
				}
				if (free == mostFree) {
					candidates.add(TileStack2.getIndex(row));
				}
				if (debug) {
					break;
				}
			}
		}
		int chosenRow = 0;
		choose: {
			// No candidate means a new row at the limit index; otherwise one candidate is picked
			// at random.
			if (candidates.isEmpty()) {
				chosenRow = this.size.getYOffset();
				if (!debug) {
					break choose;
				}
			}
			int pick = random.nextInt(candidates.size());
			for (Integer candidate : candidates) {
				if (pick == 0) {
					chosenRow = candidate;
					if (!debug) {
						break;
					}
				}
				pick--;
				if (debug) {
					break;
				}
			}
		}
		int align = 0;
		// With AUTO_TIDY_TABLE, a positioned group aligns left (-1) and others right (+1); without
		// it, groups are centred (0).
		if (owner.getSettings().isEnabled(Setting.AUTO_TIDY_TABLE)) {
			MoveState state = new MoveState();
			group.applyPosition(state);
			align = state.isPositioned() ? -1 : 1;
		}
		TileStack2 row = rows.get(chosenRow);
		CellBounds placement;
		// In a new row with width 13 and a group of 3, the group starts at x 0, 10 or 5 depending
		// on alignment. In an existing row, the row's findGap chooses x.
		if (row == null) {
			int x;
			offset: {
				if (align < 0) {
					x = 0;
					if (!debug) {
						break offset;
					}
				}
				if (align > 0) {
					x = size.getXOffset() - groupSize;
					if (debug) {
						x = (size.getXOffset() - groupSize) / 2;
					}
				} else {
					x = (size.getXOffset() - groupSize) / 2;
				}
			}
			placement = new CellBounds(new Vector2i(x, chosenRow));
			if (!debug) {
				return placement;
			}
		}
		placement = new CellBounds(new Vector2i(row.findGap(groupSize, align), chosenRow));
		return placement;
	}

	// Accessors used by the helper classes of this layout
	static Map<TilePiece, CellBounds> cellsOf(GridLayout layout) {
		// Returns the live map, so changes made by helpers act on this layout.
		return layout.cellsByKey;
	}

	static CellBounds placementOf(GridLayout layout, TileGroup group) {
		return layout.computePlacement(group);
	}

	static TileStack2 rowOf(GridLayout layout, int index) {
		return layout.rowAt(index);
	}

	static Map<Integer, TileStack2> rowsOf(GridLayout layout) {
		return layout.rows;
	}

	static Vector2i sizeOf(GridLayout layout) {
		return layout.size;
	}

}
