package alnodor;

import java.awt.event.KeyEvent;

public final class KeyActionBinder extends KeyBindings {

    private final Game app;

    public KeyActionBinder(Game game) {
        super(game);
        this.app = game;
    }

    /**
     * Binds the edit keys to their actions.
     */
    void bindEditKeys() {
        // Each binding gives a key code, a modifier mask, a flag and a task. The same key with
        // different masks binds separate tasks, e.g. Backspace and Shift+Backspace.
        app.getKeyBindings().bind(KeyEvent.VK_ENTER, 0, false, new SelectAllTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_BACK_SPACE, 0, false, new RefreshTask6(this));
        app.getKeyBindings().bind(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK, false, new OwnerAction2(this));
        app.getKeyBindings().bind(KeyEvent.VK_BACK_SPACE, KeyEvent.SHIFT_DOWN_MASK, false, new ResetTask3(this));
        // Shift+Ctrl+Z is distinct from the Ctrl+Z binding above. The same pairing applies to Y
        // below.
        app.getKeyBindings().bind(KeyEvent.VK_Z, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK, false, new RefreshTask7(this));
        app.getKeyBindings().bind(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK, false, new CloseTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_Y, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK, false, new OpenTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_F1, 0, false, new DeleteTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_COMMA, KeyEvent.CTRL_DOWN_MASK, false, new HelpTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_PERIOD, KeyEvent.CTRL_DOWN_MASK, false, new ShowTask(this));
    }

    public void bindPlayKeys() {
        app.getKeyBindings().bind(KeyEvent.VK_F2, 0, false, new OwnerAction(this));
        app.getKeyBindings().bind(KeyEvent.VK_F5, 0, false, new ClearTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_F8, 0, false, new OwnerRefresh(this));
        // F8 and Shift+F8 trigger different tasks.
        app.getKeyBindings().bind(KeyEvent.VK_F8, KeyEvent.SHIFT_DOWN_MASK, false, new NewGameTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK, false, new SaveTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK, false, new LoadTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK, false, new ConsoleTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK, false, new BugReportTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK, false, new ManualRefreshTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_K, KeyEvent.CTRL_DOWN_MASK, false, new SortBySuitTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK, false, new SortOrderTask(this));
        app.getKeyBindings().bind(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, false, new LanguageInit(this));
    }

    /**
     * Moves back one move in the game history.
     */
    private void undo() {
        // Ignored while the session is busy.
        if (!app.getScreen().isAnimating()) {
            app.getScreen().performAction(UndoAction.UNDO);
        }
    }

    /**
     * Moves back to the last valid state if possible, otherwise undoes all
     * moves.
     */
    private void undoSmart() {
        if (!app.getScreen().isAnimating()) {
            // Prefers undoing to the last valid state when the session offers it. Otherwise
            // everything is undone. Nothing happens while busy.
            if (app.getScreen().getLegalMoves().contains(UndoAction.UNDO_TO_VALID)) {
                app.getScreen().performAction(UndoAction.UNDO_TO_VALID);
                return;
            }
            app.getScreen().performAction(UndoAction.UNDO_ALL);
        }
    }

    /**
     * Moves forward one move in the game history.
     */
    private void redo() {
        if (!app.getScreen().isAnimating()) {
            app.getScreen().performAction(UndoAction.REDO);
        }
    }

    /**
     * Moves forward all moves.
     */
    private void redoAll() {
        if (!app.getScreen().isAnimating()) {
            app.getScreen().performAction(UndoAction.REDO_ALL);
        }
    }

    /**
     * Shows the general help contents.
     */
    private void showHelp() {
        app.getHelp().show(HelpTopic.CONTENTS);
    }

    /**
     * Runs the task scheduled last for the turn, if any: the turn ends as when its time is up.
     */
    private void selectTile() {
        // Does nothing after the game has ended or while a modal overlay is shown. A null task is skipped.
        if (!app.getScreen().isStarted() && !app.getOverlayManager().isVisible()) {
            TimerTask t = app.getScreen().getAction().getCurrentTask();
            if (t != null) {
                t.execute(app);
            }
        }
    }

    /**
     * Opens the meld hint dialog.
     */
    private void showMeldOptions() {
        // Shown only when a meld is possible and the flag is not already set.
        if (app.getSession().isMeldable() && !app.getSettings().isSet(MeldHintAction.KEY)) {
            MeldHintAction d = new MeldHintAction(app);
            d.show();
        }
    }

    /**
     * Submits the move: the turn ends with the result its phase has reached.
     */
    private void executeStored() {
        if (!app.getScreen().isAnimating()) {
            // Finishes the turn only when not busy, the view is ready and the move can be submitted. In any
            // other case it does nothing.
            if (app.getScreen().getBoard2().isReady() && app.getScreen().canSubmit()) {
                app.getScreen().getMoves().finishTurn();
            }
        }
    }

    /**
     * Shows the log of the game once it has ended.
     */
    private void openChallenge() {
        // Shown only after the game has ended and when it is not shown already.
        if (app.getScreen().isStarted() && !app.getOverlayManager().hasOwner(HintAction.KEY)) {
            HintAction d = new HintAction(app);
            d.show();
        }
    }

    /**
     * Sets a tile sort order and refreshes the board layout.
     *
     * @param mode the sort mode.
     * @param bySuit whether to sort by suit, or {@code null} to leave that
     * setting unchanged.
     */
    private void setSortMode(SortMode mode, Boolean bySuit) {
        app.getPreferences().set(Setting.HAND_SORT_MODE, mode);
        if (bySuit != null) {
            app.getPreferences().set(Setting.HAND_SORT_SORT_BY_SUIT, bySuit);
        }
        // Refreshes after both settings are stored, so the layout sees the mode and the suit
        // choice together.
        app.getScreen().getBoard2().resetViews();
    }

    static void invokeUndo(KeyActionBinder binder) {
        binder.undo();
    }

    static void invokeUndoSmart(KeyActionBinder binder) {
        binder.undoSmart();
    }

    static void invokeRedo(KeyActionBinder binder) {
        binder.redo();
    }

    static void invokeRedoAll(KeyActionBinder binder) {
        binder.redoAll();
    }

    static void invokeShowHelp(KeyActionBinder binder) {
        binder.showHelp();
    }

    static void invokeSelect(KeyActionBinder binder) {
        binder.selectTile();
    }

    static void invokeShowMeldOptions(KeyActionBinder binder) {
        binder.showMeldOptions();
    }

    static void invokeExecuteStored(KeyActionBinder binder) {
        binder.executeStored();
    }

    static void invokeOpenChallenge(KeyActionBinder binder) {
        binder.openChallenge();
    }

    static void invokeSetSortMode(KeyActionBinder binder, SortMode mode, Boolean bySuit) {
        binder.setSortMode(mode, bySuit);
    }
}
