package alnodor;

/**
 * Holds the view that shows the highlight of one tile.
 */
final class HighlightHolder {
    private final ModelBoundWidget highlight;

    HighlightHolder( ModelBoundWidget highlight ) {
        this.highlight = highlight;
    }

    static ModelBoundWidget getHighlight( HighlightHolder holder ) {
        return holder.highlight;
    }
}
