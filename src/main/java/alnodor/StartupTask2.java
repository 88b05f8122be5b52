/*
 * Startup routine run as a task: loads the configured language, shows start-up status text, picks
 * the acting player, resets menu, views and popups, records a version setting, and opens debug
 * tools in developer mode. Every step reaches its services through GameScreen.getContext.
 */
package alnodor;

class StartupTask2 extends BaseTaskRunnable {
    final GameScreen context;

    StartupTask2(GameScreen screen) {
        super();
        context = screen;
    }

    private static final String[] keys = {"", "", ""};

    @Override
    protected void onRun() {
        final LocaleUtil ctrl = GameScreen.getContext(context).getLocaleUtil();
        // The locale is parsed from the LANGUAGE preference, and a ViewRefresher is passed to the
        // load call.
        ctrl.load(ctrl.parseLocale(GameScreen.getContext(context).getPreferences().getString(Setting.LANGUAGE, "")), new ViewRefresher(this, ctrl));
        GameScreen.getContext(context).getWindowFrame().onStatus(keys[1]);
        GameScreen.getContext(context).getStatusLine().showMessage(keys[0]);
        Action2 play = GameScreen.getContext(context).onDispose().findPlayer(GameScreen.getContext(context).getPreferences().getString(Setting.DEFAULT_PLAYER_NAME, ""));
        // Falls back to the environment's user name when no player matches the default player name
        // preference.
        if (play == null) {
            play = GameScreen.getContext(context).onDispose().findPlayer(GameScreen.getContext(context).getEnvironment().getUserName());
        }
        GameScreen.getContext(context).getHost().setAction(play);
        GameScreen.getContext(context).getMenu().setEnabledState(false);
        GameScreen.getContext(context).getMenu().setHidden(GameScreen.getContext(context).getPreferences().getBoolean(Setting.HIDE_MENU));
        GameScreen.getContext(context).getViewManager().reset();
        GameScreen.getContext(context).getPopups().enqueueRefresh();
        context.onDispose();
        GameScreen.getContext(context).getPreferences().putString(Setting.VERSION, keys[2]);
        if (Game.developerMode) {
            GameScreen.getContext(context).getDebugConsole().open();
            GameScreen.getContext(context).getDebugView().setShowStats(true);
        }
    }
}
