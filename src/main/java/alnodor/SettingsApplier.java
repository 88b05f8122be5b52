package alnodor;

/** Puts the hand arrangement saved with a {@link SettingsAction} back on the board, if the action asks for it. */
class SettingsApplier extends BaseTaskRunnable {
    final SettingsAction action;
    final Game game;

    SettingsApplier(SettingsAction action, Game game) {
        this.action = action;
        this.game = game;
    }

    @Override
    protected void onRun() {
        if (SettingsAction.getEnabled(this.action)) {
            SettingsAction.getPreferences(this.action).restoreInto(this.game.getBoard());
        }
    }
}
