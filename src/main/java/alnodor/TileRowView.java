/*
 * Shows a pile of tiles from settings.getTile(): a TileStack view for the last tile in the list,
 * with earlier tiles painted below it by a PropertyIcon as a stepped stack. refreshLayout keeps
 * tileView in step with the last tile and calls onStateChanged when the view or the tile count
 * changes. onStateChanged sets spacing, columns and rows, which handle then uses to paint. build
 * turns a valid tile event inside the bounds into a drop callback, or into a move callback when a
 * pickup hits the top tile.
 */
package alnodor;

import java.util.List;

class TileRowView extends TimedAction {

    private TileStack tileView = null;
    private int lastCount = 0;
    private final PropertyIcon painter;
    private float spacing = 0f;
    private int columns = 1;
    private int rows = 0;
    private static final String strings = decode("");

    // Reverses the rotating XOR applied to the stored icon name.
    private static String decode(final String encoded) {
        // Each character is XORed with a key picked by its index modulo five, and the result is
        // interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TileRowView(final Game game, final LayoutConstraint coeff, final ValueSupplier src) {
        super(game, coeff, src);
        painter = new PropertyIcon(game.getResources(), strings);
    }

    /**
     * With no tile view, the top-left point is the bottom-left of the bounds raised by one tile
     * height, where a tile would sit.
     */
    Vec2 getTopLeft() {
        if (tileView == null) {
            final Vec2 topLeft = new Vec2(getBounds().getX(),
                    getBounds().getBottom() - game.getMetrics().getTileSize().getHeight());
            if (!ViewFlags.debugMode) {
                return topLeft;
            }
        }
        return tileView.getBounds().getPosition();
    }

    @Override
    float getWeight() {
        return game.getMetrics().getTileSize().getHeight();
    }

    @Override
    float recompute() {
        return game.getMetrics().getTileSize().getWidth();
    }

    @Override
    boolean isEligible() {
        return false;
    }

    @Override
    void refreshLayout() {
        boolean modified = false;
        final List<TilePiece> groupContent = settings.getTile().getTiles();
        // A break jumps to the change check below; with ViewFlags.debugMode false, at most one
        // case runs: an empty list drops the view, a missing view is created for the last tile, or
        // a view showing another tile is retargeted and its emphasis reset to NORMAL.
        update: {
            if (groupContent.isEmpty()) {
                if (tileView == null) {
                    break update;
                }
                tileView = null;
                modified = true;
                if (!ViewFlags.debugMode) {
                    break update;
                }
            }
            final TilePiece lastGroupContent = groupContent.get(groupContent.size() - 1);
            if (tileView == null) {
                tileView = new TileStack(game, lastGroupContent, source);
                modified = true;
                if (!ViewFlags.debugMode) {
                    break update;
                }
            }
            if (tileView.getTile() != lastGroupContent) {
                tileView.setTile(lastGroupContent);
                tileView.setState(Emphasis.NORMAL);
                modified = true;
            }
        }
        // A change in tile count also triggers a relayout even when the top tile is unchanged,
        // because the spacing depends on the count.
        if (modified || groupContent.size() != lastCount) {
            onStateChanged(getBounds());
            onRefresh();
        }
    }

    @Override
    Vec2 findMove(final TilePiece tile) {
        return (tileView == null) ? null : tileView.getBounds().getPosition();
    }

    @Override
    protected void onStateChanged(final FloatRect source) {
        if (tileView != null) {
            final FloatRect template = tileView.computeState();
            lastCount = settings.getTile().getTiles().size();
            if (lastCount > 1) {
                // Spreads the free height over the gaps between tiles, capped at 6% of a tile's
                // height. Example: source height 100, tile height 50, 6 tiles gives 50/5 = 10,
                // capped to 3.
                spacing = Math.min((source.getHeight() - template.getHeight()) / (lastCount - 1), 0.06f * template.getHeight());
                // Groups tiles so that each visible step is at least 5 units tall; with spacing 3,
                // ceil(5/3) = 2 tiles share a step.
                columns = Math.max(1, (int) Math.ceil(5 / spacing));
                if (ViewFlags.debugMode) {
                    spacing = 0;
                    columns = 1;
                }
            } else {
                spacing = 0;
                columns = 1;
            }
            // Rows is lastCount divided by columns, rounded up; 6 tiles in 2 columns give 3 rows.
            rows = (lastCount + columns - 1) / columns;
            // Aligns the view's left edge with the source x and raises its bottom by
            // (rows-1)*columns*spacing, for example 2*2*3 = 12, so it sits on top of the stepped
            // stack.
            tileView.setPosition(new Vec2(source.getX() - template.getX(), source.getBottom() - (rows - 1) * columns * spacing - template.getBottom()));
        }
    }

    @Override
    public SelectionCallback build(final InputEvent2 event) {
        SelectionCallback callback = null;
        final TileEvent tileEvent = (TileEvent) event;
        // Only valid events inside the bounds count: a DROP anywhere inside is accepted, a pickup
        // must hit the top tile's view, and any other action gives null.
        if (tileEvent.isValid() && getBounds().contains(tileEvent.getLocation())) {
            switch (tileEvent.getAction()) {
                case DROP:
                    callback = new TileAction(this, null);
                    break;
                case PICKUP:
                case PICKUP_MELD:
                    if (tileView != null && tileView.getBounds().contains(tileEvent.getLocation())) {
                        callback = new MoveCallback(this, null);
                    }
                    break;
            }
        }
        return callback;
    }

    @Override
    public void attach(final FrameClock eh) {
        super.attach(eh);
        if (tileView != null) {
            tileView.attach(eh);
        }
    }

    /**
     * Step n shows tile n*columns, shifted up by n*columns*spacing, so with 2 columns only tiles
     * 0, 2, 4 and so on are drawn. The top view is painted last so it overlaps them.
     */
    public void handle(final GraphicsContext dest) {
        final float xPos = (float) getBounds().getX() - painter.getAlignment().getX();
        final float yPos = (float) getBounds().getBottom() - painter.getAlignment().getBottom();
        final List<TilePiece> tileGroups = settings.getTile().getTiles();

        for (int n = 0; n < rows - 1; n++) {
            final int itemIndex = n * columns;
            // rows and columns come from the last onStateChanged, while the list is read now, so
            // the index is checked in case the list has shrunk since.
            if (itemIndex < tileGroups.size()) {
                painter.setProperty(ComponentProperty.TILE, tileGroups.get(n * columns));
                painter.setProperty(ComponentProperty.SOURCE, source);
                painter.setPainter(dest, new Vec2(xPos, yPos - n * columns * spacing));
            }
            if (ViewFlags.debugMode) {
                break;
            }
        }
        if (tileView != null) {
            tileView.handle(dest);
        }
    }

    static TileStack getTileViewOf(final TileRowView view) {
        return view.tileView;
    }
}
