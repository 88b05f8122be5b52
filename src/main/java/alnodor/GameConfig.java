package alnodor;

/**
 * Centralized toggle for layout, styling, and animation behavior.
 */
public final class GameConfig {

    private static boolean debugMode = false;

    // LAYOUT

    /**
     * Returns the maximum width of the view.
     */
    public static float getMaxWidth() {
        return debugMode ? 10000f : 600f;
    }

    /**
     * Returns the layout padding.
     */
    public static float getPadding() {
        return debugMode ? 0f : 3f / 20f;
    }

    /**
     * Returns the layout spacing.
     */
    public static float getSpacing() {
        return debugMode ? 0f : 3f / 20f;
    }

    /**
     * Returns the layout margin.
     */
    public static float getMargin() {
        return debugMode ? 0f : 6f / 20f;
    }

    /**
     * Returns the layout offset.
     */
    public static float getOffset() {
        return debugMode ? 0f : 8f / 20f;
    }

    /**
     * Returns the layout inset.
     */
    public static float getInset() {
        return debugMode ? 0f : 6f / 20f;
    }

    /**
     * Returns the layout gap.
     */
    public static float getGap() {
        return debugMode ? 0f : 3f / 20f;
    }

    /**
     * Returns the layout scale.
     */
    public static float getScale() {
        return 2f;
    }

    /**
     * Returns the corner radius.
     * @return the corner radius
     */
    public static float getRadius() {
        return 7f;
    }

    // ANIMATION

    /**
     * Returns the fade duration.
     * @return the fade duration
     */
    public static float getFadeDuration() {
        return debugMode ? 0f : 12f / 20f;
    }

    /**
     * Returns the stroke width.
     * @return the stroke width
     */
    public static float getStrokeWidth() {
        return debugMode ? 0f : 1f;
    }
}
