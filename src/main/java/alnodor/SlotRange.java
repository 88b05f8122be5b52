package alnodor;

class SlotRange
{
    private final TileStack2 run;
    private int startIndex;
    private int endIndex;
    private int extra;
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
        this.length = Position.getSpan((Position)TileStack2.getItems(this.run).get(start));
        this.recalc();
    }
    
    int getLength() {
        return this.length;
    }
    
    // Widens the range until there is free room next to it in the direction of extra.
    private void recalc() {
        final boolean debug = GameView2.debugMode;
        if (this.extra > 0) {
            while (this.endIndex < TileStack2.getItems(this.run).size() - 1 && this.recalcGap() <= 0) {
                ++this.endIndex;
                this.length += Position.getSpan((Position)TileStack2.getItems(this.run).get(this.endIndex));
                if (debug) {
                    break;
                }
            }
            final Position last = (Position)TileStack2.getItems(this.run).get(this.endIndex);
            if (Position.getOrigin(last).column + Position.getSpan(last) >= GridLayout.getGrid(this.board).getColumnCount()) {
                this.length = Integer.MAX_VALUE - 1;
            }
            if (!debug) {
                this.recalcGap();
                return;
            }
        }
        while (this.startIndex > 0 && this.recalcGap() <= 0) {
            --this.startIndex;
            this.length += Position.getSpan((Position)TileStack2.getItems(this.run).get(this.startIndex));
            if (debug) {
                break;
            }
        }
        if (Position.getOrigin((Position)TileStack2.getItems(this.run).get(this.startIndex)).column <= 0) {
            this.length = Integer.MAX_VALUE;
        }
        this.recalcGap();
    }
    
    private int recalcGap() {
        final boolean debug = GameView2.debugMode;
        if (this.extra > 0) {
            final Position last = (Position)TileStack2.getItems(this.run).get(this.endIndex);
            final int afterEnd = Position.getOrigin(last).column + Position.getSpan(last) + 1;
            if (this.endIndex < TileStack2.getItems(this.run).size() - 1) {
                this.gap = Position.getOrigin((Position)TileStack2.getItems(this.run).get(this.endIndex + 1)).column - afterEnd;
                if (debug) {
                    this.gap = GridLayout.getGrid(this.board).getColumnCount() - afterEnd + 1;
                }
            }
            else {
                this.gap = GridLayout.getGrid(this.board).getColumnCount() - afterEnd + 1;
            }
            if (!debug) {
                return this.gap;
            }
        }
        final int beforeStart = Position.getOrigin((Position)TileStack2.getItems(this.run).get(this.startIndex)).column - 1;
        if (this.startIndex > 0) {
            final Position previous = (Position)TileStack2.getItems(this.run).get(this.startIndex - 1);
            this.gap = beforeStart - (Position.getOrigin(previous).column + Position.getSpan(previous));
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
            Position.getOrigin((Position)TileStack2.getItems(this.run).get(i)).column += this.extra * steps;
            if (debug) {
                break;
            }
        }
        this.recalc();
    }
    
    static int getGap(final SlotRange slotRange) {
        return slotRange.gap;
    }
}
