/*
 * On run, attaches a FrameBoundsListener to the game window. When options are ready and
 * USE_LOGIN_NAME is set, it copies the first stored login's name into the profile, and an empty
 * login list leaves it unchanged. It then flushes session output and starts an update check.
 */
package alnodor;

class StartupTask extends BaseTaskRunnable {
   final GameApplication host;

   StartupTask(GameApplication application) {
      this.host = application;
   }

   @Override
   protected void onRun() {
      GameApplication.getGame(this.host).getWindowFrame().getWindow().addComponentListener(new FrameBoundsListener(this));
      if (GameApplication.getGame(this.host).getOptions().isReady() && GameApplication.getGame(this.host).getSettings().isSet(Setting.USE_LOGIN_NAME)) {
         LoginList logins = (LoginList)GameApplication.getGame(this.host).getSettings().get(Setting.LOGIN);
         if (!logins.isEmpty()) {
            GameApplication.getGame(this.host).getProfile().setUserName(logins.get(0).getName());
         }
      }

      GameApplication.getGame(this.host).getSession().getOutput().flush();
      ((UpdateChecker2)GameApplication.getGame(this.host).getUpdateChecker()).checkForUpdates();
   }
}
