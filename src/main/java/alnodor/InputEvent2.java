package alnodor;

/** A pointer event on the board: where it happened, where the gesture started and which button. */
public abstract class InputEvent2 {
    private final Vec2 position;
    private final Vec2 source;
    private final boolean leftButton;

    protected InputEvent2(Vec2 position, Vec2 source, boolean leftButton) {
        this.position = position;
        this.source = source;
        this.leftButton = leftButton;
    }

    public final Vec2 getPosition() {
        return position;
    }

    public final Vec2 getPoint() {
        return position;
    }

    /** The point where the gesture started. */
    public final Vec2 getSource() {
        return source;
    }

    public final boolean isLeftClick() {
        return leftButton;
    }

    /** The area of the board the event hit. */
    public abstract FloatRect getRegion();
}
