package alnodor;

/** Shared builder of the smallest rectangle that encloses a series of rectangles. */
final class RectBuilder {
    private static final MutableRect rect = new MutableRect();

    private RectBuilder() {
    }

    static void reset(FloatRect start) {
        rect.setRect(start);
    }

    static void include(FloatRect r) {
        rect.unionRect(r);
    }

    static FloatRect build() {
        return rect.toRect();
    }
}
