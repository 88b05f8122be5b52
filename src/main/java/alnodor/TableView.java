package alnodor;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows hints on the table: a shadowed layer of tiles that the table's actions carry to the place
 * where a hint plays them.
 */
public final class TableView {
    // Shadow offset of the layer, as for the dragged tiles of the rack view.
    private static final Vec2 SHADOW = new Vec2(8f, 12f);

    private final GameScreen2 screen;
    private final ShadowLayer layer;
    private final TileGroup rack;
    private final Map<TilePiece, TileStack> stacks = new HashMap<>();
    private final ActionQueue actions = new ActionQueue();
    private LayoutConstraint constraint = LayoutConstraint.OFF;
    private float speed = 1f;

    public TableView(GameScreen2 screen) {
        this.screen = screen;
        this.layer = new ShadowLayer(screen.getHost(), SHADOW);
        this.rack = new ObservedBoard(screen);
    }

    /** Drops the shown hint. */
    public void reset() {
        actions.cancelAll();
        layer.removeAllChildren();
        stacks.clear();
        rack.clearTiles();
        layer.setAlpha(0f);
    }

    /** Shows hints in the given mode (a number sets the animation speed); on the local player's own turn the tiles keep their rack layout. */
    public void show(Object mode, boolean own) {
        if (mode instanceof Number) {
            speed = ((Number) mode).floatValue();
        }
        this.constraint = own ? LayoutConstraint.ON : LayoutConstraint.OFF;
        layer.setEnabledFlag(true);
    }

    /** The stacks of the shown tiles, as one sprite. */
    TileSprite getSprites() {
        return new TileSprite(screen.getHost(), stacks);
    }

    static ShadowLayer getSprite(TableView view) {
        return view.layer;
    }

    static ShadowLayer layerOf(TableView view) {
        return view.layer;
    }

    static ActionQueue getAnimator(TableView view) {
        return view.actions;
    }

    /** Offset from a tile's place to where the carried layer is put down. */
    static Vec2 getDropOffset() {
        return new Vec2(-SHADOW.getX(), -SHADOW.getY());
    }

    static TileGroup rackOf(TableView view) {
        return view.rack;
    }

    static Map<TilePiece, TileStack> stacksOf(TableView view) {
        return view.stacks;
    }

    static GameScreen2 contextOf(TableView view) {
        return view.screen;
    }

    static LayoutConstraint constraintOf(TableView view) {
        return view.constraint;
    }

    static float scaleOf(TableView view) {
        return view.speed;
    }
}
