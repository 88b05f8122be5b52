/*
 * Opens the update checker's dialog and registers the dialog as the checker's listener. A forced
 * check shows a button panel, and any other check shows a link panel.
 */
package alnodor;

/**
 * Shows the update checker's dialog, and tells the checker while it is open.
 */
final class ScreenOwner extends ModalDialogHost implements Component3 {
    private final Game app;
    private final UpdateChecker2 checker;
    private final boolean forced;

    ScreenOwner(Game app, UpdateChecker2 checker, boolean forced) {
        super(app);
        this.app = app;
        this.checker = checker;
        this.forced = forced;
        checker.setListener(this);
    }

    @Override
    protected DialogPage createDialogContent() {
        return forced ? new DialogButtonPanel(this, app) : new ScreenLinkPanel(this, app);
    }

    @Override
    public void notifyChanged() {
        // Clears the listener registration made in the constructor before the dialog closes.
        checker.setListener(null);
        close();
    }

    static Game getApp(ScreenOwner owner) {
        return owner.app;
    }
}
