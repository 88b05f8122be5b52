package alnodor;

/** A pointer event that picks up or drops tiles; the view that takes the drag captures it. */
public class TileEvent extends InputEvent2 {
    private final MoveKind kind;
    private final TilePiece piece;
    private final int tileIndex;
    private final FloatRect tileBounds;
    private final TileGroup group;
    private final boolean dragging;
    private TileGroup target;
    private SelectionCallback handler = null;
    private Vec2 anchor = null;
    private boolean consumed = false;

    public TileEvent(MoveKind kind, Vec2 position, Vec2 source, boolean leftButton, TilePiece piece, int tileIndex,
            FloatRect tileBounds, TileGroup group, boolean dragging) {
        super(position, source, leftButton);
        this.kind = kind;
        this.piece = piece;
        this.tileIndex = tileIndex;
        this.tileBounds = tileBounds;
        this.group = group;
        this.dragging = dragging;
    }

    public MoveKind getKind() {
        return kind;
    }

    public MoveKind getAction() {
        return kind;
    }

    public MoveKind getMode() {
        return kind;
    }

    /** The pointer gesture of the event, as the views that take it tell them apart. */
    public enum Type { PRESS, RELEASE, SELECT, DRAG, DRAG_IF_SELECTED, DRAGGED }

    private Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Vec2 getLocation() {
        return getPosition();
    }

    public TilePiece getPiece() {
        return piece;
    }

    public TilePiece getTile() {
        return piece;
    }

    public int getTileIndex() {
        return tileIndex;
    }

    public FloatRect getTileBounds() {
        return tileBounds;
    }

    @Override
    public FloatRect getRegion() {
        return tileBounds;
    }

    /** The tiles that the gesture carries. */
    public TileGroup getGroup() {
        return group;
    }

    /** The group the tiles are dropped on, or null. */
    public TileGroup getTarget() {
        return target;
    }

    public void setTarget(TileGroup target) {
        this.target = target;
    }

    public boolean isPrimary() {
        return isLeftClick();
    }

    public boolean isPressed() {
        return kind == MoveKind.PICKUP || kind == MoveKind.PICKUP_MELD;
    }

    public boolean isDroppable() {
        return !consumed;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isDrag() {
        return dragging;
    }

    public boolean isValid() {
        return !consumed;
    }

    public boolean isActive() {
        return !consumed && handler == null;
    }

    /** Hands the rest of the gesture to the given callback, anchored at the given point. */
    public void capture(SelectionCallback callback, Vec2 at) {
        this.handler = callback;
        this.anchor = at;
    }

    public void complete(SelectionCallback callback, Vec2 at) {
        capture(callback, at);
    }

    public Vec2 getAnchor() {
        return anchor;
    }

    public void consume() {
        consumed = true;
    }
}
