package alnodor;

/** A tile of a {@link RackView}, shown by its own node at the cell the rack's arrangement gives it. */
final class RackEntry {
    final RackView view;
    private final TilePiece tile;
    private final TileStack node;

    private RackEntry(RackView view, TilePiece tile) {
        this.view = view;
        this.tile = tile;
        this.node = new TileStack(RackView.gameOf(view), tile, LayoutConstraint.ON);
        view.addChild(node);
    }

    RackEntry(RackView view, TilePiece tile, ConstructorTag tag) {
        this(view, tile);
    }

    Vec2 getPosition() {
        return node.getState();
    }

    /** The node that shows the tile, and its highlight. */
    static TileStack nodeOf(RackEntry entry) {
        return entry.node;
    }

    /** The tiles the entry's rack view carries while they are dragged. */
    TileGroup getView() {
        return view.getHand();
    }

    static TilePiece tileOf(RackEntry entry) {
        return entry.tile;
    }

    /** Moves the node to the cell that the rack's arrangement gives the tile. */
    static void refresh(RackEntry entry) {
        Vector2i cell = RackView.handlerOf(entry.view).positionOf(entry.tile);
        if (cell != null) {
            entry.node.setPosition(RackView.cellPositionOf(entry.view, cell));
        }
    }
}
