package alnodor;

/**
 * Rules of the draw phase; remembers whether the player chose to draw.
 */
class DrawRules {
    private boolean drawMode;

    void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    static boolean isDrawMode(DrawRules rules) {
        return rules.drawMode;
    }
}
