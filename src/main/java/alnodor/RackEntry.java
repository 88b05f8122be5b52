package alnodor;

/** A tile of a {@link MeldPanel}, shown by its own node at the cell the rack's arrangement gives it. */
final class RackEntry {
    final MeldPanel view;
    private final TilePiece tile;
    private final TileStack node;

    private RackEntry(MeldPanel view, TilePiece tile) {
        this.view = view;
        this.tile = tile;
        this.node = new TileStack(MeldPanel.gameOf(view), tile, LayoutConstraint.ON);
        view.addChild(node);
    }

    RackEntry(MeldPanel view, TilePiece tile, ConstructorTag tag) {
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
        return MeldPanel.screenOf(view).getTiles();
    }

    static TilePiece tileOf(RackEntry entry) {
        return entry.tile;
    }

    /** Moves the node to the cell that the rack's arrangement gives the tile; the node stands in the rack, so its
     * place is taken from the rack's origin. */
    static void refresh(RackEntry entry) {
        Vector2i cell = MeldPanel.handlerOf(entry.view).positionOf(entry.tile);
        if (cell != null) {
            Vec2 at = MeldPanel.cellPositionOf(entry.view, cell);
            entry.node.setPosition(new Vec2(at.getX() - entry.view.getOrigin().getX(), at.getY() - entry.view.getOrigin().getY()));
        }
    }
}
