/*
 * Shows the tile held by one cell of the game state and turns presses inside its bounds into move
 * or select callbacks. updateHighlight reads the cell at index, adds a TileStack child when a tile
 * appears and removes it when the cell empties. The static accessors give those callbacks the
 * stack, index, selection and game.
 */
package alnodor;

final class CellHighlighter extends StateHolder {

    private final Game game;
    private final int index;
    /**
     * Null while no tile is shown. It is created and removed only in updateHighlight.
     */
    private TileStack stack = null;

    CellHighlighter(Game game, int index)
    {
        super(game);
        this.game = game;
        this.index = index;
        // Applies the current tile size from the game metrics through setSecond before any tile is
        // shown.
        refresh();
    }

    private TileSelection getCurrentState() {
        return game.getState().getCell(index);
    }

    void refresh() {
        setSecond(game.getMetrics().getTileSize());
    }

    void updateHighlight() {
        boolean debug = GameView2.debugMode;
        TilePiece piece = getCurrentState().getTile();
        if (piece == null)
        {
            if (stack == null)
                return;
            removeChild(stack);
            stack = null;
            if (!debug)
                return;
        }
        if (stack == null)
        {
            stack = new TileStack(game, piece, LayoutConstraint.ON);
            addChild(stack);
            FloatRect rect = stack.getBounds();
            // Moves the stack by the negative of its bounds origin, so its top-left lands at this
            // holder's origin. Bounds at (3,5) give position (-3,-5).
            stack.setPosition(new Vec2(-rect.getX(), -rect.getY()));
            // Outside debug mode a newly built stack already holds the piece, so setTile is
            // skipped.
            if (!debug)
                return;
        }
        stack.setTile(piece);
    }

    Vec2 getOrigin() {
        return getBounds().getPosition();
    }

    Vec2 getPosition() {
        return getBounds().getPosition();
    }

    @Override
    public SelectionCallback build(InputEvent2 event) {
        SelectionCallback callback = null;
        TileEvent tileEvent = (TileEvent) event;
        // A callback comes only from a press inside this holder's bounds while it is active. Any
        // other event returns null.
        if (tileEvent.isPressed() && isActive() && getBounds().contains(tileEvent.getLocation()))
        {
            // Mapped index 1 starts a move, and 2 and 3 start a selection. Any other index leaves
            // the callback null.
            switch(ActionOrdinalMap.actionIndex[tileEvent.getKind().ordinal()])
            {
            case 1:
                callback = new CellMoveCallback(this, null);
                break;
            case 2:
            case 3:
                callback = new CellSelectCallback(this, null);
                break;
            }
        }
        return callback;
    }

    static TileStack stackOf(CellHighlighter h) {
        return h.stack;
    }

    static int indexOf(CellHighlighter h) {
        return h.index;
    }

    static TileSelection selectionOf(CellHighlighter h) {
        return h.getCurrentState();
    }

    static Game gameOf(CellHighlighter h) {
        return h.game;
    }
}
