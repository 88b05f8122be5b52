package alnodor;

import java.util.ArrayDeque;

/** Shared builder of the smallest rectangle that encloses a series of rectangles; a build begun inside another keeps its own. */
final class RectBuilder {
    private static final ThreadLocal<ArrayDeque<MutableRect>> rects = ThreadLocal.withInitial(ArrayDeque::new);

    private RectBuilder() {
    }

    static void reset(FloatRect start) {
        rects.get().push(new MutableRect().setRect(start));
    }

    static void include(FloatRect r) {
        rects.get().peek().unionRect(r);
    }

    static FloatRect build() {
        return rects.get().pop().toRect();
    }
}
