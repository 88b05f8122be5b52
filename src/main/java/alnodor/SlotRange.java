/*
 * Manages a contiguous run of slots inside a TileStack2 and measures the free room on one side of
 * it. Positive extra means the side toward the end of the list; otherwise it is the side toward
 * the start. recalc keeps absorbing neighbouring items while they touch or overlap the range,
 * adding their BoardSlot.indexOf values to length, and recalcGap measures the space beyond the
 * range. shift moves every slot in the range by extra * steps and then recalculates, so items that
 * now touch join the range.
 */
package alnodor;

class SlotRange
{
    private final TileStack2 run;
    private int startIndex;
    private int endIndex;
    /**
     * Sign of the direction for growth and for measuring the gap. shift also uses it as a
     * multiplier.
     */
    private int extra;
    /**
     * Sum of BoardSlot.indexOf over the range's items. Integer.MAX_VALUE means the range reached
     * the left edge, and Integer.MAX_VALUE - 1 means it reached the right board extent.
     */
    private int length;
    private int gap;
    final GridLayout board;
    
    SlotRange(final GridLayout board, final TileStack2 run, final int start, final int extra) {
        this.board = board;
        this.length = 0;
        this.gap = 0;
        this.run = run;
        this.startIndex = start;
        this.endIndex = start;
        this.extra = extra;
        // Counting starts with only the first item; recalc adds the neighbours.
        this.length = BoardSlot.indexOf((BoardSlot)TileStack2.getItems(this.run).get(start));
        this.recalc();
    }
    
    int getLength() {
        return this.length;
    }
    
    // Widens the range until there is free room next to it in the direction of extra.
    private void recalc() {
        final boolean debug = GameView2.debugMode;
        if (this.extra > 0) {
            // A gap of zero or less means the next item touches or overlaps the range, so it is
            // absorbed. The loop stops at the last item.
            while (this.endIndex < TileStack2.getItems(this.run).size() - 1 && this.recalcGap() <= 0) {
                ++this.endIndex;
                this.length += BoardSlot.indexOf((BoardSlot)TileStack2.getItems(this.run).get(this.endIndex));
                if (debug) {
                    break;
                }
            }
            final BoardSlot last = (BoardSlot)TileStack2.getItems(this.run).get(this.endIndex);
            // For example, a last slot at x = 8 with value 2 on a board whose XOffset is 10 gives
            // 10 >= 10, so the range counts as reaching the edge.
            if (BoardSlot.stateOf(last).x + BoardSlot.indexOf(last) >= GridLayout.sizeOf(this.board).getXOffset()) {
                this.length = Integer.MAX_VALUE - 1;
            }
            if (!debug) {
                // The gap is recomputed once the final endIndex is known, so getGap reflects the
                // grown range.
                this.recalcGap();
                return;
            }
        }
        while (this.startIndex > 0 && this.recalcGap() <= 0) {
            --this.startIndex;
            this.length += BoardSlot.indexOf((BoardSlot)TileStack2.getItems(this.run).get(this.startIndex));
            if (debug) {
                break;
            }
        }
        // A range that starts at x <= 0 touches the left edge and gets the largest sentinel.
        if (BoardSlot.stateOf((BoardSlot)TileStack2.getItems(this.run).get(this.startIndex)).x <= 0) {
            this.length = Integer.MAX_VALUE;
        }
        this.recalcGap();
    }
    
    /**
     * Toward the end, the gap is the next item's x minus (last x + value + 1). For example, a last
     * item at x = 3 with value 2 gives afterEnd = 6, and a next item at x = 6 gives gap 0, so it
     * is absorbed. Past the last item, the board's XOffset is used instead. Toward the start, the
     * gap is measured from the previous item, or is the first item's x.
     */
    private int recalcGap() {
        final boolean debug = GameView2.debugMode;
        if (this.extra > 0) {
            final BoardSlot last = (BoardSlot)TileStack2.getItems(this.run).get(this.endIndex);
            final int afterEnd = BoardSlot.stateOf(last).x + BoardSlot.indexOf(last) + 1;
            if (this.endIndex < TileStack2.getItems(this.run).size() - 1) {
                this.gap = BoardSlot.stateOf((BoardSlot)TileStack2.getItems(this.run).get(this.endIndex + 1)).x - afterEnd;
                if (debug) {
                    this.gap = GridLayout.sizeOf(this.board).getXOffset() - afterEnd + 1;
                }
            }
            else {
                this.gap = GridLayout.sizeOf(this.board).getXOffset() - afterEnd + 1;
            }
            if (!debug) {
                return this.gap;
            }
        }
        final int beforeStart = BoardSlot.stateOf((BoardSlot)TileStack2.getItems(this.run).get(this.startIndex)).x - 1;
        if (this.startIndex > 0) {
            final BoardSlot previous = (BoardSlot)TileStack2.getItems(this.run).get(this.startIndex - 1);
            this.gap = beforeStart - (BoardSlot.stateOf(previous).x + BoardSlot.indexOf(previous));
            if (debug) {
                this.gap = beforeStart + 1;
            }
        }
        else {
            this.gap = beforeStart + 1;
        }
        return this.gap;
    }
    
    void shift(final int steps) {
        final boolean debug = GameView2.debugMode;
        for (int i = this.startIndex; i <= this.endIndex; ++i) {
            // Every item in the range moves by the same amount, so their spacing is kept. A
            // negative extra moves them toward lower x.
            BoardSlot.stateOf((BoardSlot)TileStack2.getItems(this.run).get(i)).x += this.extra * steps;
            if (debug) {
                break;
            }
        }
        // Recalculating after the move can widen the range and changes the gap.
        this.recalc();
    }
    
    static int getGap(final SlotRange slotRange) {
        return slotRange.gap;
    }
}
