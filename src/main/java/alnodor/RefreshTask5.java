/*
 * When the RatioSetting is enabled, shows a countdown on the rack settings using its ratio.
 * Otherwise the rack settings are hidden, and they are also hidden right after the countdown when
 * GameMove.active is true.
 */
package alnodor;

class RefreshTask5 extends BaseTaskRunnable {
   final Game kernel;
   final RatioSetting task;

   RefreshTask5(RatioSetting setting, Game owner) {
      this.task = setting;
      this.kernel = owner;
   }

   @Override
   protected void onRun() {
      if (RatioSetting.isEnabled(this.task)) {
         this.kernel.getSession().getBoard2().getRackSettings().showCountdown(RatioSetting.getRatio(this.task));
         if (!GameMove.active) {
            return;
         }
      }

      this.kernel.getSession().getBoard2().getRackSettings().hide();
   }
}
