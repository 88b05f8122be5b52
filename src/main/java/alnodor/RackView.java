package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View showing the tiles of an {@link ObservedBoard}.
 */
final class RackView extends ShadowLayer implements BoardListener {

    private static final String statsKey;

    static {
        // decode the obfuscated constant
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= new int[] { 102, 104, 103, 48, 52 }[index % 5];
        }
        statsKey = new String(chars).intern();
    }

    private static final Vec2 defaultSize = new Vec2(8f, 12f);
    private static final LayoutConstraint defaultStyle
            = new LayoutConstraint(LayoutConstraint.ON,
            GameConfig.getSpacing(), Orientation.HORIZONTAL);

    private final Map<TilePiece, TileStack> cardViews
            = new HashMap<>();
    private final ObservedBoard hand;
    private Vec2 offset2 = Vec2.ZERO;
    private HandAnimation activeAnimation = null;
    private boolean notified = false;
    private final MutableVec2 scaler = new MutableVec2();

    // Area of the rack, kept as a StateHolder keeps its state.
    private FloatRect bounds = FloatRect.EMPTY;

    private final Game game;
    private final GameScreen2 screen;
    private final Map<TilePiece, RackEntry> entries = new HashMap<TilePiece, RackEntry>();
    private AbstractMoveHandler handler;
    private final ResourceRef resource;
    private final SlidePanel slidePanel;
    private final List<RackRow> runs = new ArrayList<RackRow>();

    private Vec2 lastSize = Vec2.ZERO;
    private float rowHeight = 0;
    private float rowStep = 0;
    private float rowOffset = 0;
    private int visibleRows = 0;

    private static final String STRING = decode("");

    RackView(Game game, GameScreen2 view) {
        super(game, defaultSize);
        this.game = game;
        this.screen = view;
        handler = createHandler();
        resource = new ResourceRef(this.game.getAssets(), STRING);
        slidePanel = SlidePanel.create(this.game, this);
        hand = view.getTiles();
        hand.setListener(this);
        setEnabledFlag(false);
    }

    private void setFirst(Vec2 position) {
        bounds = FloatRect.of(position, bounds.getSize());
        onStateChanged(bounds);
    }

    private void setSecond(Vec2 size) {
        bounds = FloatRect.of(bounds.getPosition(), size);
        onStateChanged(bounds);
    }

    private Vec2 getOrigin() {
        return bounds.getPosition();
    }

    private Rack getRack() {
        return screen.getBoard().getRack(screen.getCurrentPlayer());
    }

    NodeBase getSlidePanel() {
        return slidePanel;
    }

    Vec2 preferredSize() {
        updateMetrics();
        return toPoint(handler.getLayoutSize());
    }

    Vec2 sizeForWidth(float width) {
        updateMetrics();
        AbstractMoveHandler tmp = createHandler();
        int cols = (int) ((width - 24.0F) / game.getMetrics().getTileSize().getX());
        tmp.arrange(entries.keySet(), cols);
        return toPoint(tmp.getLayoutSize());
    }

    void rebuild() {
        handler = createHandler();
        syncEntries();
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
        if (entry == null) {
            return getOrigin();
        }
        return entry.getPosition();
    }

    void setBounds(FloatRect rect) {
        setFirst(rect.getPosition());
        setSecond(rect.getSize());
    }

    protected void onStateChanged(FloatRect rect) {
        Vec2 size = rect.getSize();
        if (size.equals(lastSize)) {
            return;
        }
        lastSize = size;
        updateMetrics();
        runs.clear();
        float top = lastSize.getY();
        int y = Math.max((int) ((lastSize.getY() / rowStep) + 0.5f), 1);
        int i = 0;
        while (i < y) {
            runs.add(0, new RackRow(this, 0.0F, lastSize.getX(), top, null));
            top -= rowStep;
            ++i;
        }
        syncHandler();
    }

    void syncEntries() {
        Set<TilePiece> newTiles = new HashSet<TilePiece>(getRack().getTiles());
        Iterator<TilePiece> iter = entries.keySet().iterator();
        while (iter.hasNext()) {
            TilePiece tile = iter.next();
            if (newTiles.contains(tile)) continue;
            removeChild(RackEntry.nodeOf(entries.get(tile)));
        }
        entries.keySet().retainAll(newTiles);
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

    private Vec2 positionFor(List list, Vec2 cursor, int margin) {
        Vector2i snap = null;
        if (cursor != null) {
            snap = toCell(new Vec2(cursor.getX() + game.getMetrics().getTileSize().getX() / 2f, cursor.getY()));
            if (margin != 0) {
                snap = new Vector2i(snap.getXOffset() + margin, snap.getYOffset());
            }
        }
        return cellPosition(handler.locate(list, snap), false);
    }

    private void syncHandler() {
        handler.arrange(entries.keySet(), visibleRows);
        for (RackEntry entry : entries.values()) {
            RackEntry.refresh(entry);
        }
    }

    void draw(GraphicsContext ctx) {
        MutableRect tmp = new MutableRect();
        for (RackRow run : runs) {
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
        rowStep = 1.4f * size.getY();
        rowOffset = -0.2f * size.getY();
        visibleRows = (int) ((lastSize.getX() - 24.0F) / size.getX());
    }

    private Vec2 toPoint(Vector2i cell) {
        return new Vec2(cell.getXOffset() * game.getMetrics().getTileSize().getX() + 24.0F, cell.getYOffset() * rowStep);
    }

    private Vector2i toCell(Vec2 point) {
        return new Vector2i((int) ((point.getX() - getOrigin().getX() - 12.0F) / game.getMetrics().getTileSize().getX()), (int) ((point.getY() - getOrigin().getY()) / rowStep));
    }

    private Vec2 cellPosition(Vector2i cell, boolean clamp) {
        Vec2 size = game.getMetrics().getTileSize();
        float x = 12.0F + cell.getXOffset() * size.getX();
        if (clamp) {
            x += size.getX() / 2f;
        }
        int row = Math.min(Math.max(0, cell.getYOffset()), runs.size() - 1);
        float y = RackRow.backgroundOf(runs.get(row)).getY() + rowOffset - size.getY();
        return new Vec2(getOrigin().getX() + x, getOrigin().getY() + y);
    }

    @Override
    public SelectionCallback build(InputEvent2 e) {
        SelectionCallback set = null;
        TileEvent event = (TileEvent) e;
        if (game.getMatch().isInGame() && bounds.contains(event.getPoint()) && !slidePanel.getBounds().contains(event.getPoint()) && (!game.getMatch().isAnimating())) {
            switch (event.getType()) {
                case PRESS: {
                    set = new PickupCallback(this, null);
                    break;
                }
                case RELEASE: {
                    set = selectionAt(event.getPoint());
                    dropAt(event.getPoint());
                    break;
                }
                case SELECT: {
                    set = selectionAt(event.getPoint());
                    break;
                }
                case DRAG:
                case DRAG_IF_SELECTED: {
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
            if (!RackEntry.nodeOf(entry).getBounds().contains(point) || !screen.getPhase().canRemove(RackEntry.tileOf(entry))) continue;
            set = new PickupCallback(this, RackEntry.tileOf(entry));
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
     * Get whether hand is empty.
     * @return whether no tile
     */
    boolean isHandEmpty() {
        return hand.isEmpty();
    }

    /**
     * Test whether an animation is running.
     * @return whether an animation is set
     */
    boolean hasAnimation() {
        return activeAnimation != null;
    }

    /**
     * Set alignment.
     * @param offset alignment
     * @param available available space
     */
    void setOffset(final Vec2 offset,
            final Vec2 available) {
        setPosition(offset);
        Vec2 bound = available;
        if (!getRawRegion().getSize().encloses(available)) {
            bound = scaler.set(available).clampTo(getRawRegion().getSize())
                    .toVec2();
        }
        offset2 = scaler.set(offset).subtract(bound).toVec2();
    }

    /**
     * Compute column index.
     * @return column index
     */
    int computeColumn() {
        return (int) (-offset2.getX() / game.getMetrics().getTileSize().getX());
    }

    @Override
    public void onChange() {
        final boolean debugMode = GameView2.debugMode;
        if (hand.isEmpty()) {
            removeAllChildren();
            cardViews.clear();
            if (activeAnimation != null) {
                activeAnimation.cancel();
                activeAnimation = null;
            }
            setAlpha(0);
            setEnabledFlag(false);
            if (!debugMode) {
                return;
            }
        }
        setEnabledFlag(true);
        final boolean singleNewView = cardViews.isEmpty();
        boolean modified = false;
        Set<TilePiece> updates = new HashSet<>(cardViews.keySet());
        updates.removeAll(hand.getTiles());
        for (TilePiece card : updates) {
            removeChild(cardViews.get(card));
            cardViews.remove(card);
            if (debugMode) {
                break;
            }
        }
        updates.clear();
        updates.addAll(hand.getTiles());
        updates.removeAll(cardViews.keySet());
        for (TilePiece card : updates) {
            final TileStack view = new TileStack(game, card,
                    LayoutConstraint.ON);
            addChild(view);
            cardViews.put(card, view);
            modified = true;
            if (debugMode) {
                break;
            }
        }
        float spacing = 0;
        for (TilePiece card : hand.getTiles()) {
            final TileStack view = cardViews.get(card);
            final FloatRect bounds = view.getBounds();
            view.setPosition(new Vec2(spacing - bounds.getX(),
                    -bounds.getY()));
            spacing += bounds.getWidth();
            if (debugMode) {
                break;
            }
        }
        refresh();
        if (singleNewView) {
            game.getController().schedule(
                    createAnimator(1f, GameConfig.getPadding()));
        }
        if (modified && !notified) {
            game.getTracker().record(
                    statsKey, getBounds());
            notified = true;
        }
    }

    void refreshViews() {
        final boolean debugMode = GameView2.debugMode;
        for (TileStack stack : cardViews.values()) {
            stack.applyConstraint(LayoutConstraint.OFF);
            stack.applyConstraint(defaultStyle);
            if (debugMode) {
                break;
            }
        }
    }

    TileGroup getHand() {
        return hand;
    }

    @Override
    public void attach(final FrameClock framer) {
        super.attach(framer);
        notified = false;
        boolean enabled = isEnabledFlag();
        if (enabled && activeAnimation == null) {
            final PlayState state = game.getInput().getMouseTracker();
            if (state.isActive()) {
                scaler
                        .set(state.getPosition()).add(offset2);
                setPosition(scaler.toVec2());
            }
        }
    }

    /**
     * Start animation.
     * @param source source view
     * @param offset starting position
     * @param event action to perform at end of animation
     */
    void startAnimation(final Callback source,
            final Vec2 offset, final TileEvent event) {
        activeAnimation = new HandAnimation(this,
        source,
        offset, event);
        game.getController().schedule(activeAnimation);
    }

    static Game gameOf(RackView r) {
        return r.game;
    }

    static AbstractMoveHandler handlerOf(RackView r) {
        return r.handler;
    }

    static List runsOf(RackView r) {
        return r.runs;
    }

    static float rowOffsetOf(RackView r) {
        return r.rowOffset;
    }

    static float rowHeightOf(RackView r) {
        return r.rowHeight;
    }

    static Rack rackOf(RackView r) {
        return r.getRack();
    }

    static Map entriesOf(RackView r) {
        return r.entries;
    }

    static GameScreen2 screenOf(RackView r) {
        return r.screen;
    }

    static SlidePanel slidePanelOf(RackView r) {
        return r.slidePanel;
    }

    static Vec2 cellPositionOf(RackView r, Vector2i cell) {
        return r.cellPosition(cell, false);
    }

    static Vec2 positionFor(RackView r, List group, Vec2 reference, int offset) {
        return r.positionFor(group, reference, offset);
    }

    static HandAnimation setAnimation(final RackView view,
            final HandAnimation animation) {
        view.activeAnimation = animation;
        return animation;
    }

}
