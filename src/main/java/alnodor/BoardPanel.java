package alnodor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class BoardPanel extends StateHolder {
    private volatile BackgroundImage backgroundImage = null;
    private volatile boolean refreshPending = false;
    // Painted when no background image is shown
    private final ResourceRef fallbackRenderer;
    // Grid layout configuration
    private float cellHeight = 1;
    private float spacing = 0;
    private Vec2 cellSize = Vec2.ONE;

    // Current grid layout
    private GridLayout layout;

    private GridLayout pendingLayout = null;
    // Group views keyed by group id
    private final Map<Integer, PlayerHand> tiles;

    private final Game context3;
    // Target for drops on empty board space
    private final ViewTarget emptyTarget;
    // Target for other events on the board
    private final ActionOption defaultTarget;

    /**
     * Constructs a board panel bound to the given game window and initializes default layout and resources.
     *
     * @param context3 the owning game window
     */
    BoardPanel(Game context3) {
        super(context3);
        this.tiles = new HashMap<>();
        this.emptyTarget = new ViewTarget(this, null);
        this.defaultTarget = new ActionOption(this, null);
        this.context3 = context3;
        this.layout = new GridLayout(this.context3);
        this.fallbackRenderer = new ResourceRef(
                this.context3.getResources(), STRINGS[0]);
    }

    /**
     * Returns the current board state.
     *
     * @return the board
     */
    Board getState2() {
        return context3.getState().getBoard().getTable();
    }

    /**
     * Recomputes cell sizing and returns a default pixel position.
     *
     * @return a pixel position offset based on current layout
     */
    Vec2 recompute() {
        updateCellSize();
        return this.toPixelPosition(layout.getBounds(),
                DEFAULT_SIZE);
    }

    /**
     * Computes a preview pixel position for a given local point.
     *
     * @param pos a local pixel position
     * @return the preview pixel position
     */
    Vec2 previewAt(Vec2 pos) {
        this.updateCellSize();
        int posX =
                (int) Math.floor((pos.getX()
                        - 40.0F) / this.cellSize.getX());
        int posY =
                (int) Math.floor((pos.getY()
                        - 40.0F) / this.cellHeight);
        Vector2i pos2i = new Vector2i(posX, posY);
        this.pendingLayout = new GridLayout(this.layout);
        this.pendingLayout.resize(this.getState2(), pos2i);
        return this.toPixelPosition(this.pendingLayout.getBounds(),
                DEFAULT_SIZE);
    }

    /**
     * Updates the viewport for layout and updates any pending layout preview.
     *
     * @param rect the viewport rectangle in local pixels
     */
    void updateViewport(FloatRect rect) {
        this.setPosition(rect.getPosition());
        this.setSecond(rect.getSize());
        int posX = (int) ((rect.getWidth()
                - 40.0F) / this.context3.getMetrics().getTileSize().getX());
        int posY = (int) ((rect.getHeight()
                - 40.0F) / this.cellHeight);
        Vector2i pos2i = new Vector2i(posX, posY);
        boolean needRefresh = false;
        if (this.pendingLayout != null) {
            Vector2i origin = this.layout.getBounds();
            if (origin.getXOffset() > posX || origin.getYOffset() > posY) {
                origin = this.pendingLayout.getBounds();
                if (origin.getXOffset() <= posX && origin.getYOffset() <= posY) {
                    this.layout = this.pendingLayout;
                    needRefresh = true;
                }
            }
            this.pendingLayout = null;
        }
        if (this.layout.resize(this.getState2(), pos2i)
                || needRefresh) {
            this.layoutTiles();
        }
    }

    /**
     * Refreshes all player hand renderers.
     */
    void updateTiles() {
        boolean singlePass = BoardFlags.singlePass;
        for (PlayerHand hand : this.tiles.values()) {
            hand.refreshEntries();
            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Updates cached cell size and spacing from the current tile metrics.
     */
    private void updateCellSize() {
        this.cellSize = this.context3.getMetrics().getTileSize();
        this.spacing = 0.2F * this.cellSize.getY();
        this.cellHeight = this.cellSize.getY() + this.spacing;
    }

    /**
     * Returns the pixel offset for a tile in a hand, scaled by a factor.
     *
     * @param tile the tile
     * @param factor scaling factor along x-axis
     * @return pixel offset for the tile
     */
    Vec2 getTileSizeScaled(TilePiece tile, float factor) {
        MeldGroup hand = this.getState2().findGroup(tile);
        if (hand != null) {
            PlayerHand content = this.tiles.get(hand.getGroupId());
            if (content != null) {
                return content.scrollBy(factor);
            }
        }
        return this.toPixelPosition(Vector2i.ORIGIN,
                this.getOrigin());
    }

    /**
     * Returns the pixel size for a hand at a grid coordinate.
     *
     * @param coord the hand coordinate
     * @return the pixel size for the hand
     */
    Vec2 getSizeAt(TileGroup coord) {
        return this.toPixelPosition(GridLayout.placementOf(this.layout, coord).getPosition(),
                this.getOrigin());
    }

    /**
     * Returns the pixel offset for a tile.
     *
     * @param tile the tile
     * @return the pixel offset, or the local origin when not present
     */
    Vec2 getTileSize(TilePiece tile) {
        MeldGroup hand = this.getState2().findGroup(tile);
        if (hand != null) {
            PlayerHand content = this.tiles.get(hand.getGroupId());
            if (content != null) {
                return content.scrollToTile(tile);
            }
        }
        return this.toPixelPosition(Vector2i.ORIGIN,
                this.getOrigin());
    }

    /**
     * Converts a local pixel position to grid coordinates.
     *
     * @param pos a local pixel position
     * @return the grid position
     */
    Vector2i toGridPosition(Vec2 pos) {
        int posX =
                (int) ((pos.getX()
                        - 40.0F) / this.context3.getMetrics().getTileSize().getX());
        int posY =
                (int) ((pos.getY()
                        - 40.0F) / this.cellHeight);
        return new Vector2i(Math.max(0, posX), Math.max(0, posY));
    }

    /**
     * Converts a local pixel position to grid coordinates, adjusted for an offset.
     *
     * @param pos the local pixel position
     * @param backgroundSize the current background size
     * @return the grid coordinate
     */
    private Vector2i toGridCell(Vec2 pos, Vec2 backgroundSize) {
        int posX = (int) Math.floor(
                (pos.getX() - backgroundSize
                        .getX() - 8.0F - 12.0F)
                        / this.cellSize.getX());
        int posY = (int) Math.floor((pos.getY() - backgroundSize
                .getY() - 8.0F - 12.0F
                + this.spacing / 2.0F) / this.cellHeight);
        return new Vector2i(posX, posY);
    }

    /**
     * Converts a grid coordinate to a pixel position.
     *
     * @param from the grid coordinate
     * @param backgroundSize the current background size
     * @return the pixel position
     */
    private Vec2 toPixelPosition(Vector2i from,
            Vec2 backgroundSize) {
        float posX = backgroundSize
                .getX() + 8.0F + 12.0F
                + (float) from.getXOffset() * this.cellSize.getX();
        float posY = backgroundSize.getY()
                + 8.0F
                + 12.0F
                + (float) from.getYOffset() * this.cellHeight;
        return new Vec2(posX, posY);
    }

    /**
     * Synchronizes player hand renderers with the board state.
     */
    void syncTiles() {
        boolean singlePass = BoardFlags.singlePass;
        Board board = this.getState2();
        Set<Integer> keysToRemove = new HashSet<>(this.tiles.keySet());
        keysToRemove.removeAll(board.getGroupIds());
        for (Integer key : keysToRemove) {
            this.removeChild(this.tiles.remove(key));
            if (singlePass) {
                break;
            }
        }
        for (PlayerHand hand : this.tiles.values()) {
            hand.refreshEntries();
            if (singlePass) {
                break;
            }
        }
        keysToRemove.clear();
        keysToRemove.addAll(board.getGroupIds());
        keysToRemove.removeAll(this.tiles.keySet());
        for (Integer key : keysToRemove) {
            PlayerHand hand = new PlayerHand(this.context3, key, this);
            this.addChild(hand);
            this.tiles.put(key, hand);
            if (singlePass) {
                break;
            }
        }
        this.layout.syncItems(board);
        this.layoutTiles();
        this.pendingLayout = null;
    }

    /**
     * Re-applies the layout to the board and updates hand positions.
     */
    void resetLayout() {
        this.layout.applyLayout(this.getState2());
        this.layoutTiles();
        this.pendingLayout = null;
    }

    /**
     * Returns whether scrolling is needed given the current layout.
     *
     * @return true if the layout cannot displayed fully as-is
     */
    boolean needsScroll() {
        int mult = this.getState2().getGroupCount();
        int div = (int) ((this.getBounds().getHeight()
                - 40.0F) / this.cellHeight);
        return mult > 20 || mult > 3 * div;
    }

    /**
     * Returns the current layout scroll snapshot.
     *
     * @return the scroll snapshot
     */
    Snapshot getScrollState() {
        return this.layout.snapshot();
    }

    /**
     * Restores the layout scroll snapshot.
     *
     * @param snapshot the snapshot to apply
     */
    void setScrollState(Snapshot snapshot) {
        this.layout.restore(snapshot);
    }

    /**
     * Applies current layout positions to all hand renderers.
     */
    private void layoutTiles() {
        boolean singlePass = BoardFlags.singlePass;
        for (PlayerHand hand : this.tiles.values()) {
            hand.setPosition(this.toPixelPosition(this.layout.boundsOf(hand.getIndex()),
                    Vec2.ZERO));
            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Clears the background image if backgrounds are disabled in settings.
     */
    public void clearBackgroundImage() {
        if (!this.context3.getPreferences().getBoolean(Setting.BACKGROUND_SHOW)) {
            this.backgroundImage = null;
        }
    }

    /**
     * Loads or refreshes the background image based on settings.
     *
     * @return true if the configured background is loaded, or, when backgrounds are off or have
     * no path, whether an image was dropped
     */
    public boolean loadBackground() {
        boolean backgroundEnabled =
                this.context3.getPreferences().getBoolean(Setting.BACKGROUND_SHOW);
        String path = this.context3.getPreferences().getString(Setting.BACKGROUND_PATH);
        if (!backgroundEnabled || path.isEmpty()) {
            boolean wasValid = this.backgroundImage != null;
            this.backgroundImage = null;
            return wasValid;
        }
        if (this.backgroundImage == null
                || !this.backgroundImage.getName().equals(path)) {
            this.backgroundImage = null;
            new BackgroundLoader(this).start();
            return false;
        }
        return true;
    }

    @Override
    public void attach(FrameClock event) {
        if (this.refreshPending) {
            this.refreshPending = false;
            this.context3.getView().refresh();
        }
        super.attach(event);
    }

    @Override
    public void handle(GraphicsContext graphics) {
        super.handle(graphics);
    }

    /**
     * Paints the background image or fallback pattern.
     *
     * @param graphics the target graphics
     */
    void paintBackground(GraphicsContext graphics) {
        boolean needFallback = true;
        if (this.backgroundImage != null) {
            try {
                this.backgroundImage.paint(graphics,
                        this.getBounds());
                needFallback = false;
            } catch (OutOfMemoryError error) {
                Messages.showError(this.context3, STRINGS[1]);
                this.context3.getPreferences().set(Setting.BACKGROUND_PATH, "");
            } catch (Throwable error) {
                this.context3.getPreferences().set(Setting.BACKGROUND_PATH, "");
            }
        }
        if (needFallback) {
            this.fallbackRenderer.getResource().paint(graphics,
                    this.getBounds());
        }
        graphics.drawBevel(this.getBounds(), 8.0F,
                BevelStyle.SUNKEN);
    }

    @Override
    public SelectionCallback build(InputEvent2 event) {
        boolean singlePass = BoardFlags.singlePass;
        SelectionCallback target = null;
        if (!(((TileEvent) event).isActive()))
            return target;
        target = super.build(event);
        if (target == null && ((TileEvent) event).getMode() == MoveKind.DROP) {
            for (PlayerHand hand : this.tiles.values()) {
                target = hand.buildMove((TileEvent) event);
                if ((target != null && !singlePass) || singlePass) {
                    break;
                }
            }
        }
        if (target == null
                && this.getBounds().contains(((TileEvent) event).getPoint())) {
            if (((TileEvent) event).getMode() == MoveKind.DROP) {
                target = this.emptyTarget;
                if (!singlePass)
                    return target;
            }
            target = this.defaultTarget;
        }
        return target;
    }

    private static final Vec2 DEFAULT_SIZE =
        new Vec2(20.0F, 20.0F);

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 41;
                                break;
                            case 2:
                                key = 74;
                                break;
                            case 3:
                                key = 101;
                                break;
                            default:
                                key = 105;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    static Game getContext(BoardPanel tilePanel) {
        return tilePanel.context3;
    }

    static BackgroundImage setBackgroundImage(BoardPanel tilePanel, BackgroundImage backgroundImage) {
        return tilePanel.backgroundImage = backgroundImage;
    }

    static boolean setRefreshPending(BoardPanel tilePanel, boolean refreshPending) {
        return tilePanel.refreshPending = refreshPending;
    }

    static Vector2i gridCellOf(BoardPanel tilePanel, Vec2 pos, Vec2 backgroundSize) {
        return tilePanel.toGridCell(pos, backgroundSize);
    }

    static Vec2 pixelPositionOf(BoardPanel tilePanel, Vector2i position, Vec2 backgroundSize) {
        return tilePanel.toPixelPosition(position, backgroundSize);
    }

    static GridLayout getLayout(BoardPanel p) {
        return p.layout;
    }
}
