/*
 * Mirrors the tiles of an observed hand as TileStack children and keeps them in step through the
 * BoardListener callback. onChange diffs the hand against the views it already holds, removes
 * stale views, adds missing ones and lays them out left to right in hand order. The first fill
 * schedules an entrance animator. After views are added, the layer's bounds are recorded once per
 * attach. setOffset and attach together keep the layer positioned relative to the mouse.
 */
package alnodor;

import java.util.HashMap;
import java.util.HashSet;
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

    /**
     * Holds one view per tile. After each onChange its keys match the hand's tiles.
     */
    private final Map<TilePiece, TileStack> cardViews
            = new HashMap<>();
    private final ObservedBoard hand;
    /**
     * This is the offset minus the bounded available space. attach adds it to the mouse position,
     * and computeColumn divides it by the tile width.
     */
    private Vec2 offset2 = Vec2.ZERO;
    private HandAnimation activeAnimation = null;
    /**
     * Reset in attach and set after the first recording, so the tracker gets at most one record
     * between attaches.
     */
    private boolean notified = false;
    private final MutableVec2 scaler = new MutableVec2();

    private final Game game;

    RackView(Game game, GameScreen2 view) {
        super(game, defaultSize);
        this.game = game;
        hand = view.getTiles();
        // Registering here routes every hand change to onChange. The layer starts disabled until
        // tiles appear.
        hand.setListener(this);
        setEnabledFlag(false);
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
        // When the region's size does not enclose the available space, the space is first clamped
        // to that size.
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
        // Tracing a negated x of 130 against a tile width of 40 gives 3.25, which the int cast
        // truncates to column 3.
        return (int) (-offset2.getX() / game.getMetrics().getTileSize().getX());
    }

    @Override
    public void onChange() {
        final boolean debugMode = GameView2.debugMode;
        // An empty hand drops all views, cancels any running animation, and hides and disables the
        // layer.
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
        // This is true only when no views existed before this change. In that case the entrance
        // animator is scheduled below.
        final boolean singleNewView = cardViews.isEmpty();
        boolean modified = false;
        // Set difference: tiles that still have a view but have left the hand.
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
        // Set difference in the other direction: tiles in the hand that have no view yet.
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
            final FloatRect bounds = view.computeState();
            // Each view's left edge is placed at the running x and its top at 0. Widths 10 and 12
            // put views at x 0 and 10, leaving x at 22.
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
        // Recording only when views were added and not yet notified limits the tracker to one
        // record per attach.
        if (modified && !notified) {
            game.getTracker().record(
                    statsKey, getBounds());
            notified = true;
        }
    }

    void refreshViews() {
        final boolean debugMode = GameView2.debugMode;
        for (TileStack stack : cardViews.values()) {
            // Each view's constraint is switched off before the default style is applied.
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
        // With the layer enabled and no animation running, an active mouse places it at the
        // pointer plus offset2.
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
        // Replaces any previous animation reference. hasAnimation stays true until onChange
        // empties the hand or setAnimation clears the field.
        activeAnimation = new HandAnimation(this,
        source,
        offset, event);
        game.getController().schedule(activeAnimation);
    }

    static Game gameOf(RackView r) {
        return r.game;
    }

    /**
     * Lets the animation set or clear the view's current animation, and returns the same value.
     */
    static HandAnimation setAnimation(final RackView view,
            final HandAnimation animation) {
        view.activeAnimation = animation;
        return animation;
    }

}
