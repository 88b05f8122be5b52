package alnodor;

/** Applies and measures the zoom of a board view. */
final class ScaleUtil {
    private ScaleUtil() {
    }

    static void apply(ZoomController zoom) {
        zoom.refresh();
    }

    /** The scale factor of the zoom level in use. */
    static float measure(ZoomController zoom) {
        return ZoomController.scaleFor(zoom.getZoomLevel());
    }
}
