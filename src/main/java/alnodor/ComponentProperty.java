/*
 * Each key carries the class its values must have, and accepts tests a value with isInstance, so
 * null is never accepted and subclasses of the type are.
 */
package alnodor;

/** Properties that the views set on their icons and elements. */
public enum ComponentProperty implements PropertyKey {
    STATE(Emphasis.class),
    TEXT(String.class),
    WIDTH(Number.class),
    ROTATE(QuarterTurn.class),
    ALPHA(Float.class),
    TIME(Float.class),
    FADEIN(Float.class),
    FADEOUT(Float.class),
    PHASE(Float.class),
    EFFECTS(java.util.Map.class),
    TILE(TilePiece.class),
    CONSTRAINT(LayoutConstraint.class),
    SOURCE(LayoutConstraint.class);

    private final Class<?> type;

    ComponentProperty(Class<?> type) {
        this.type = type;
    }

    @Override
    public boolean accepts(Object value) {
        // For example TIME accepts a Float but rejects a Double or an Integer.
        return type.isInstance(value);
    }

    @Override
    public String getName() {
        return name();
    }
}
