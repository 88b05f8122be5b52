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
         this.kernel.getSession().getScheduler().start(RatioSetting.getRatio(this.task));
         if (!GameMove.active) {
            return;
         }
      }

      this.kernel.getSession().getScheduler().stop(RatioSetting.getRatio(this.task));
   }
}
