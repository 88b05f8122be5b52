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
        model.setProperty(ComponentProperty.TILE, tile);
        model.setProperty(ComponentProperty.CONSTRAINT, constraint);
    }

    TilePiece getTile() {
        return tile;
    }

    void setTile(TilePiece tile) {
        this.tile = tile;
        model.setProperty(ComponentProperty.TILE, tile);
    }

    void applyConstraint(LayoutConstraint constraint) {
        model.setProperty(ComponentProperty.CONSTRAINT, constraint);
    }
}
