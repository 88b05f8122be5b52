/*
 * One row of BoardSlots on a GridLayout, kept sorted by x, with the row index pushed into every
 * slot it holds. Slots are spaced one cell apart, which is why lengths add one per item. findGap
 * chooses where a new run starts. resolveOverlaps and clampToBounds use SlotRange objects to shift
 * neighbouring slots until they are spaced apart and inside the board width. When the last slot is
 * removed, the row removes its own index from the board's rows. With GameView2.debugMode set, the
 * item loops stop after the first item.
 */
package alnodor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TileStack2 {
    private static final String label;
	static {
		String raw = "";
		label = xorString(xorChars(raw));
	}
	// Decodes an obfuscated constant string with a repeating five-key xor.
	private static String xorString(char[] chars) {	
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= switch(i % 5) {
				case 0 -> 0x26;
				case 1 -> 0x3E;
				case 2 -> 0x05;
				case 3 -> 0x0D;
				default -> 0x2A;
			};
		}
		return new String(chars).intern();
	}
	private static char[] xorChars(String input) {
		char[] chars = input.toCharArray();
		return chars;
	}

    final GridLayout board;
	private final List<BoardSlot> items;
	/**
	 * The row number stamped on every contained slot; updateIndex changes it and re-stamps each
	 * slot.
	 */
	private int index;

	public TileStack2(GridLayout board, int index) {
		this.board = board;
		this.items = new ArrayList<>();
		this.index = index;
	}

	void updateIndex(int index) {
		this.index = index;
		for (BoardSlot component : items) {
			component.setIndex(this.index);
			if (GameView2.debugMode) break;
		}
	}

	/**
	 * Inserts the item keeping the list ordered by start position.
	 */
	void insertItem(BoardSlot instance) {
		// The new slot goes before the first slot whose x is equal or greater. For xs 1, 4, 7, a
		// new x of 4 lands at position 1; with no such slot it is appended.
		int index = items.size();
		for (int i = 0; i < items.size(); i++) {
			if (BoardSlot.stateOf(items.get(i)).x >= BoardSlot.stateOf(instance).x) {
				index = i;
				if (!GameView2.debugMode) break;
			}
			if (GameView2.debugMode) break;
		}
		items.add(index, instance);
		instance.setIndex(this.index);
	}

	void removeItem(BoardSlot instance) {
		items.remove(instance);
		if (items.isEmpty())
			GridLayout.rowsOf(board).remove(Integer.valueOf(index));
	}

	int getLength() {
		int total = 0;
		for (BoardSlot item : items) {
			// Each slot counts its length plus one spacer cell, and the final spacer is taken off.
			// Lengths 3 and 2 give 4 + 3 - 1 = 6.
			total += BoardSlot.indexOf(item) + 1;
			if (GameView2.debugMode) break;
		}
		return total - 1;
	}

	int getFreeSpace() {
		// Board width minus the packed length; for example, a width of 13 with a length of 6
		// leaves 7.
		return GridLayout.sizeOf(board).getXOffset() - getLength();
	}

	/**
	 * Finds a start position for a run of the given size; a negative center
	 * picks the first gap, a positive one aligns to the end of the gap.
	 */
	int findGap(int size, int center) {
		int start = 0;
		int space = 0;
		int offset = 0;
		for (BoardSlot item : items) {
			// offset is one cell past the end of the previous slot. For slots at x 0 (length 3)
			// and x 8 (length 2), the gaps are -1, then 8 - 4 - 1 = 3 starting at 4, and the tail
			// is 13 - 11 = 2.
			int gap = BoardSlot.stateOf(item).x - offset - 1;
			// Centre 0 keeps the widest gap, a negative centre keeps the first positive one, and a
			// positive centre keeps the last one seen. The tail gap then replaces the choice only
			// if it is wider.
			if (center == 0 && gap > space || center < 0 && space == 0 && gap > 0 || center > 0) {
				start = offset;
				space = gap;
			}
			offset = BoardSlot.stateOf(item).x + BoardSlot.indexOf(item) + 1;
			if (GameView2.debugMode) break;
		}
		int gap = GridLayout.sizeOf(board).getXOffset() - offset;
		if (gap > space) {
			start = offset;
			space = gap;
		}
		int pre;
		if (center < 0) {
			pre = start;
			if (!GameView2.debugMode) return Math.max(pre, start);
		}
		if (center > 0) {
			pre = start + space - size;
			if (GameView2.debugMode) pre = start + (space - size) / 2;
		} else
			pre = start + (space - size) / 2;
		// Size 1 in the gap of 3 at 4 gives 4 for a negative centre, 5 for zero and 6 for a
		// positive one. A run longer than its gap is clamped to the gap's start.
		return Math.max(pre, start);
	}

	/**
	 * Resolve overlaps.
	 */
	void resolveOverlaps() {
		// Rebuilding through a set and insertItem re-sorts the slots by x, whatever order they
		// come out of the set.
		Set<BoardSlot> tiles = new HashSet<>(items);
		items.clear();
		for (BoardSlot tile : tiles) {
			insertItem(tile);
			if (GameView2.debugMode) break;
		}
		do {
			int lastIndex = -1;
			int overlap = 0;
			for (int i = 0; i < items.size() - 1; i++) {
				// This is positive when slot i, plus its spacer cell, reaches past the start of
				// slot i+1. A slot at x 0 of length 3 followed by one at x 3 gives 1.
				overlap = BoardSlot.stateOf(items.get(i)).x + BoardSlot.indexOf(items.get(i)) + 1
						- BoardSlot.stateOf(items.get(i + 1)).x;
				if (overlap > 0) {
					lastIndex = i;
					if (!GameView2.debugMode) break;
				}
				if (GameView2.debugMode) break;
			}
			if (lastIndex < 0 && !GameView2.debugMode) break;

			SlotRange rangeA = new SlotRange(board, this, lastIndex, -1);
			SlotRange rangeB = new SlotRange(board, this, lastIndex + 1, +1);
			// The overlap is worked off step by step. The left range moves while it is shorter
			// than the right range, by no more than its gap each time; otherwise the right range
			// moves.
			while (overlap > 0) {
				if (rangeA.getLength() < rangeB.getLength()) {
					int step = Math.min(SlotRange.getGap(rangeA), overlap);
					rangeA.shift(step);
					overlap -= step;
					if (!GameView2.debugMode) continue;
				}
				int step;
				if (SlotRange.getGap(rangeB) == 0) {
					// No gap left behind B: push it by the whole overlap
					step = overlap;
					if (GameView2.debugMode) step = Math.min(SlotRange.getGap(rangeB), overlap);
				} else
					step = Math.min(SlotRange.getGap(rangeB), overlap);
				rangeB.shift(step);
				overlap -= step;
				if (GameView2.debugMode) break;
			}
		} while (true);
	}

	void clampToBounds() {
		// Needs at least one slot, since it reads the last item. First the right overhang past the
		// width is taken back by shifting leftward ranges while they still have a gap.
		BoardSlot last = items.get(items.size() - 1);
		int overlap = BoardSlot.stateOf(last).x + BoardSlot.indexOf(last) - GridLayout.sizeOf(board).getXOffset();
		if (overlap > 0) {
			SlotRange range = new SlotRange(board, this, items.size() - 1, -1);
			do {
				if (overlap > 0 && SlotRange.getGap(range) > 0) {
					int step = Math.min(overlap, SlotRange.getGap(range));
					range.shift(step);
					overlap -= step;
					if (!GameView2.debugMode) continue;
				}
				break;
			} while (true);
		}
		// A negative start is then pushed right. When the range has no gap, the whole remaining
		// amount is shifted at once; for example, x -2 is moved by 2.
		int overlap2 = BoardSlot.stateOf(items.get(0)).x;
		if (overlap2 < 0) {		
			SlotRange range = new SlotRange(board, this, 0, +1);
			do {
				if (overlap2 < 0) {
					int step = Math.min(-overlap2, SlotRange.getGap(range));
					if (step < 1)
						step = -overlap2;
					range.shift(step);
					overlap2 += step;
					if (!GameView2.debugMode) continue;
				}
				break;
			} while (true);
		}
	}

	/**
	 * Sum of the squared item lengths.
	 */
	int getWeight() {
		int total = 0;

		for (BoardSlot item : items) {
			// Squaring favours rows with a few long slots: lengths 3 and 1 weigh 10, while two
			// slots of 2 weigh 8.
			total += BoardSlot.indexOf(item) * BoardSlot.indexOf(item);
			if (GameView2.debugMode) break;
		}
		return total;
	}

	@Override
	public String toString() {
		return label + index + "" + items;
	}

	static List<BoardSlot> getItems(TileStack2 stack) {
		// Returns the internal list itself, so changes made by callers affect this row's order
		// directly.
		return stack.items;
	}

	static int getIndex(TileStack2 stack) {
		return stack.index;
	}
}
