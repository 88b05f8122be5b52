package alnodor;

/** The zoom of a game's board view, applied in a step of the view's queue by {@link ScalePanelTask}. */
class ScalePanel {
    final ZoomController settings;
    private final GameView2 board;

    ScalePanel(GameView2 board) {
        this.board = board;
        this.settings = board.getRefresher();
    }

    /** Has the next zoom fit the board anew. */
    void prepare() {
        settings.markPendingFit();
    }

    void schedule(Loader step) {
        board.addAction(step);
    }
}
