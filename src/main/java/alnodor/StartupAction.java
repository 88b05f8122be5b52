/*
 * Command that, on refresh, starts an AutoLoginStep when the AUTO_LOGIN preference is negative and
 * a LoginStep otherwise; with LoginFlags.testMode set, a negative value starts both steps.
 */
package alnodor;

public final class StartupAction extends BaseCommand {

    public StartupAction(final Game game, final String name) {
        super(game, name);
    }

    @Override
    public void refresh() {
        if (game.getPreferences().getInt(Setting.AUTO_LOGIN) < 0) {
            (new AutoLoginStep(this)).start();
            if (!LoginFlags.testMode) {
                return;
            }
        }
        new LoginStep(this).start();
    }

    public Game getGame() {
        return game;
    }

}
