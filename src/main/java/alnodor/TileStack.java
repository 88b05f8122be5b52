package alnodor;

/**
 * Node that shows one tile, drawn with the tile icon of the palette.
 */
final class TileStack extends ModelBoundWidget {

    // Name of the tile icon in the palette; the string tables of the callers leave it empty.
    private static final String TILE_ICON = "";

    private TilePiece tile;

    TileStack(Game game, TilePiece tile, LayoutConstraint constraint) {
        super(game, game.getPalette(), TILE_ICON);
        this.tile = tile;
        model.setProperty(Property.TILE, tile);
        model.setProperty(Property.CONSTRAINT, constraint);
    }

    TilePiece getTile() {
        return tile;
    }

    void setTile(TilePiece tile) {
        this.tile = tile;
        model.setProperty(Property.TILE, tile);
    }

    void applyConstraint(LayoutConstraint constraint) {
        model.setProperty(Property.CONSTRAINT, constraint);
    }
}
