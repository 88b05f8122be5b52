/*
 * Keeps one RackEntry node for each tile of the screen's rack and places them through a layout
 * handler chosen by the hand-sort preference. onStateChanged rebuilds the shelves when the panel's
 * size changes, and refresh adds or drops entries when the rack's tiles change. Both end in
 * syncHandler, which rearranges the tiles and moves every entry. Pixel points and (column, shelf)
 * cells convert through toCell, toPoint and cellPosition, all scaled by the current tile size.
 * Pointer events reach build, which returns a selection callback or drops a tile.
 */
package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rack under the board: the shelves that the local player's tiles stand on, each tile at the
 * cell that the rack's arrangement gives it.
 */
final class MeldPanel extends StateHolder {

    private final Game game;
    private final GameScreen2 screen;
    /**
     * Its keys are the tiles the handler arranges; refresh keeps them equal to the rack's tiles.
     */
    private final Map<TilePiece, RackEntry> entries = new HashMap<TilePiece, RackEntry>();
    /**
     * Not final, because resetBackground swaps in a new handler, so a reference kept elsewhere can
     * go stale.
     */
    private AbstractMoveHandler handler;
    private final ResourceRef resource;
    private final SlidePanel slidePanel;
    /**
     * Shelves ordered by increasing y; once onStateChanged has run there is at least one.
     */
    private final List<RackRow> runs = new ArrayList<RackRow>();

    /**
     * Starts at ZERO, so the first nonzero size triggers a rebuild.
     */
    private Vec2 lastSize = Vec2.ZERO;
    /**
     * Derived from the tile size in updateMetrics, which must run before any of these is read.
     */
    private float rowHeight = 0;
    private float rowStep = 0;
    private float rowOffset = 0;
    /**
     * Holds the number of tile-width columns across the width less a 24-pixel margin; syncHandler
     * passes it to arrange.
     */
    private int visibleRows = 0;

    private static final String STRING = decode("");

    MeldPanel(Game game, GameScreen2 view) {
        super(game);
        this.game = game;
        this.screen = view;
        handler = createHandler();
        // The image painted under every shelf in paintBackground.
        resource = new ResourceRef(this.game.getAssets(), STRING);
        slidePanel = SlidePanel.create(this.game, this);
    }

    private Rack getRack() {
        return screen.getBoard().getRack(screen.getRack().getStart());
    }

    NodeBase getLabelNode() {
        return slidePanel;
    }

    Vec2 preferredSize() {
        // Metrics first, so toPoint scales by the current tile size and row step.
        updateMetrics();
        return toPoint(handler.getLayoutSize());
    }

    Vec2 sizeForWidth(float width) {
        updateMetrics();
        // A throwaway handler, so measuring leaves the live arrangement alone; e.g. width 424 with
        // 40-pixel tiles gives (424 - 24) / 40 = 10 columns.
        AbstractMoveHandler tmp = createHandler();
        int cols = (int) ((width - 24.0F) / game.getMetrics().getTileSize().getX());
        tmp.arrange(entries.keySet(), cols);
        return toPoint(tmp.getLayoutSize());
    }

    void resetBackground() {
        // A fresh handler picks up the current sort preference, and refresh then rearranges every
        // tile with it.
        handler = createHandler();
        refresh();
    }

    private AbstractMoveHandler createHandler() {
        AbstractMoveHandler h;
        switch ((SortMode) game.getPreferences().get(Setting.HAND_SORT_MODE)) {
            case SORTED:
                h = new HandArranger(game);
                break;
            case HISTORY:
                h = new TileLayout();
                break;
            default:
                // Gets the handler being replaced; when called from the constructor, that field is
                // still null.
                h = new RowLayout(game, handler);
                break;
        }
        return h;
    }

    AbstractMoveHandler getHandler() {
        return handler;
    }

    public Vec2 positionOf(TilePiece tile) {
        RackEntry entry = entries.get(tile);
        // A tile not in the rack falls back to the panel's origin.
        if (entry == null) {
            return getOrigin();
        }
        return entry.getPosition();
    }

    void setBounds(FloatRect rect) {
        setPosition(rect.getPosition());
        setSecond(rect.getSize());
    }

    @Override
    protected void onStateChanged(FloatRect rect) {
        Vec2 size = rect.getSize();
        // Same size: shelves and layout still hold, so nothing is rebuilt.
        if (size.equals(lastSize)) {
            return;
        }
        lastSize = size;
        updateMetrics();
        runs.clear();
        float top = lastSize.getY();
        // The shelf count rounds height over row step, never below one; e.g. height 140 with
        // 50-pixel tiles gives step 70 and (int)(2 + 0.5) = 2 shelves, made at y 140 and then 70.
        int y = Math.max((int) ((lastSize.getY() / rowStep) + 0.5f), 1);
        int i = 0;
        while (i < y) {
            // Inserting at index 0 while y shrinks keeps the list ordered by increasing y.
            runs.add(0, new RackRow(this, 0.0F, lastSize.getX(), top, null));
            top -= rowStep;
            ++i;
        }
        syncHandler();
    }

    void refresh() {
        Set<TilePiece> newTiles = new HashSet<TilePiece>(getRack().getTiles());
        Iterator<TilePiece> iter = entries.keySet().iterator();
        while (iter.hasNext()) {
            TilePiece tile = iter.next();
            // Nodes of tiles that left the rack are removed before retainAll drops their map
            // entries, since entries.get needs those entries.
            if (newTiles.contains(tile)) continue;
            removeChild(RackEntry.nodeOf(entries.get(tile)));
        }
        entries.keySet().retainAll(newTiles);
        // What remains are the rack tiles that have no entry yet.
        newTiles.removeAll(entries.keySet());
        iter = newTiles.iterator();
        while (iter.hasNext()) {
            TilePiece tile = iter.next();
            entries.put(tile, new RackEntry(this, tile, null));
        }
        syncHandler();
    }

    Vec2 positionOfGroup(TileGroup group) {
        return positionFor(group.getTiles(), null, 0);
    }

    /**
     * Returns the pixel position the handler picks for the tiles, near the cursor's cell when one
     * is given and shifted by margin columns.
     */
    private Vec2 positionFor(List list, Vec2 cursor, int margin) {
        Vector2i snap = null;
        if (cursor != null) {
            // Adding half a tile width before truncating snaps to the nearest column boundary;
            // e.g. with 40-pixel tiles, an offset of 70 gives column 1 alone but (70 + 20) / 40 =
            // 2 here.
            snap = toCell(new Vec2(cursor.getX() + game.getMetrics().getTileSize().getX() / 2f, cursor.getY()));
            if (margin != 0) {
                snap = new Vector2i(snap.getXOffset() + margin, snap.getYOffset());
            }
        }
        return cellPosition(handler.locate(list, snap), false);
    }

    private void syncHandler() {
        // Arrange first, then each entry moves to the cell the handler now gives its tile.
        handler.arrange(entries.keySet(), visibleRows);
        for (RackEntry entry : entries.values()) {
            RackEntry.refresh(entry);
        }
    }

    void paintBackground(GraphicsContext ctx) {
        MutableRect tmp = new MutableRect();
        for (RackRow run : runs) {
            // Shelf rects are relative to the panel, so they are shifted by its origin before
            // painting.
            FloatRect background = tmp.setRect(RackRow.backgroundOf(run)).translateBy(getOrigin()).toRect();
            resource.getResource().paint(ctx, background);
            ctx.drawBevel(background, 4f, BevelStyle.RAISED);
            FloatRect divider = tmp.setRect(RackRow.dividerOf(run)).translateBy(getOrigin()).toRect();
            ctx.drawBevel(divider, 2f, BevelStyle.RAISED);
        }
    }

    private void updateMetrics() {
        Vec2 size = game.getMetrics().getTileSize();
        rowHeight = 1.0f * size.getY();
        // Rows are 1.4 tile heights apart, and a tile's bottom sits 0.2 tile heights above its
        // shelf's y; 50-pixel tiles give a step of 70 and an offset of -10.
        rowStep = 1.4f * size.getY();
        rowOffset = -0.2f * size.getY();
        visibleRows = (int) ((lastSize.getX() - 24.0F) / size.getX());
    }

    private Vec2 toPoint(Vector2i cell) {
        // Columns become tile widths plus the full 24-pixel margin, and rows become row steps.
        return new Vec2(cell.getXOffset() * game.getMetrics().getTileSize().getX() + 24.0F, cell.getYOffset() * rowStep);
    }

    private Vector2i toCell(Vec2 point) {
        // Subtracts the origin and a 12-pixel left margin; the int cast truncates toward zero, so
        // points less than one tile left of the margin still land in column 0.
        return new Vector2i((int) ((point.getX() - getOrigin().getX() - 12.0F) / game.getMetrics().getTileSize().getX()), (int) ((point.getY() - getOrigin().getY()) / rowStep));
    }

    private Vec2 cellPosition(Vector2i cell, boolean clamp) {
        Vec2 size = game.getMetrics().getTileSize();
        float x = 12.0F + cell.getXOffset() * size.getX();
        if (clamp) {
            // clamp moves x to the middle of the cell.
            x += size.getX() / 2f;
        }
        // Rows outside the shelves are pulled to the first or last one; this needs at least one
        // shelf, which onStateChanged builds.
        int row = Math.min(Math.max(0, cell.getYOffset()), runs.size() - 1);
        float y = RackRow.backgroundOf(runs.get(row)).getY() + rowOffset - size.getY();
        return new Vec2(getOrigin().getX() + x, getOrigin().getY() + y);
    }

    @Override
    public SelectionCallback build(InputEvent2 e) {
        SelectionCallback set = null;
        TileEvent event = (TileEvent) e;
        // Input counts only while a game runs and nothing animates, and only for points inside the
        // panel but outside the slide panel.
        if (game.getMatch().isInGame() && getBounds().contains(event.getPoint()) && !slidePanel.getBounds().contains(event.getPoint()) && (!game.getMatch().isAnimating())) {
            switch (event.getType()) {
                case PRESS: {
                    set = new PickupCallback(this, null);
                    break;
                }
                case RELEASE: {
                    // A release drops the tile at the pointed cell and returns no callback.
                    dropAt(event.getPoint());
                    break;
                }
                case SELECT: {
                    set = selectionAt(event.getPoint());
                    break;
                }
                case DRAG:
                case DRAG_IF_SELECTED: {
                    // Drags are ignored when the handler does not support dragging.
                    if (!handler.supportsDragging()) break;
                    set = selectionAt(event.getPoint());
                    break;
                }
            }
        }
        return set;
    }

    private SelectionCallback selectionAt(Vec2 point) {
        SelectionCallback set = null;
        for (RackEntry entry : entries.values()) {
            // Entries are scanned in hash-map order, and the first whose node holds the point and
            // whose tile the phase accepts is chosen.
            if (!RackEntry.nodeOf(entry).getBounds().contains(point) || !screen.getPhase().canDropOn(RackEntry.tileOf(entry))) continue;
            set = new TileSetRule(this, RackEntry.tileOf(entry));
            break;
        }
        return set;
    }

    private void dropAt(Vec2 point) {
        Vector2i cell = toCell(point);
        slidePanel.moveTile(FloatRect.of(cellPosition(cell, false), game.getMetrics().getTileSize()), cell);
    }

    // Undoes the XOR masking of the string constants.
    private static String decode(String s) {
        // Each char is XORed with one of five keys picked by its index modulo 5, and the result is
        // interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * These static accessors give other classes in the package the panel's state and its private
     * position helpers.
     */
    static Game gameOf(MeldPanel r) {
        return r.game;
    }

    static AbstractMoveHandler handlerOf(MeldPanel r) {
        return r.handler;
    }

    static List runsOf(MeldPanel r) {
        return r.runs;
    }

    static float rowOffsetOf(MeldPanel r) {
        return r.rowOffset;
    }

    static float rowHeightOf(MeldPanel r) {
        return r.rowHeight;
    }

    static Rack rackOf(MeldPanel r) {
        return r.getRack();
    }

    static Map entriesOf(MeldPanel r) {
        return r.entries;
    }

    static GameScreen2 screenOf(MeldPanel r) {
        return r.screen;
    }

    static SlidePanel slidePanelOf(MeldPanel r) {
        return r.slidePanel;
    }

    static Vec2 cellPositionOf(MeldPanel r, Vector2i cell) {
        return r.cellPosition(cell, false);
    }

    static Vec2 positionFor(MeldPanel r, List group, Vec2 reference, int offset) {
        return r.positionFor(group, reference, offset);
    }
}
