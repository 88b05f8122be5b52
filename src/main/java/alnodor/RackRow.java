package alnodor;

/**
 * One shelf of a {@link MeldPanel}: the ledge the tiles of the row stand on, ending at the given
 * bottom line, and the divider along its front edge.
 */
final class RackRow {
    final MeldPanel view;
    private final FloatRect background;
    private final FloatRect divider;

    private RackRow(MeldPanel view, float left, float width, float bottom) {
        this.view = view;
        float ledge = -MeldPanel.rowOffsetOf(view);
        this.background = new FloatRect(left, bottom - ledge, width, ledge);
        this.divider = new FloatRect(left, bottom - ledge / 2, width, ledge / 2);
    }

    RackRow(MeldPanel view, float left, float width, float bottom, ConstructorTag tag) {
        this(view, left, width, bottom);
    }

    static FloatRect backgroundOf(RackRow row) {
        return row.background;
    }

    static FloatRect dividerOf(RackRow row) {
        return row.divider;
    }
}
