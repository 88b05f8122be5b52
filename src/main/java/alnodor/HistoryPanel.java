package alnodor;

/** Panel of the undo history of a game screen; its {@link UndoListener} refreshes that history. */
class HistoryPanel {
    private final GameScreen2 controller;

    HistoryPanel(GameScreen2 controller) {
        this.controller = controller;
    }

    static GameScreen2 getController(HistoryPanel panel) {
        return panel.controller;
    }
}
