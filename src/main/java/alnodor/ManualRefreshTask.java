package alnodor;

class ManualRefreshTask extends KeyBindingHandler {
   final Controller owner;

   ManualRefreshTask(Controller controller) {
      super(controller, null);
      this.owner = controller;
   }

   @Override
   public void afterKeyStroke() {
      Controller.invokeSetSortMode(this.owner, SortMode.MANUAL, null);
   }
}
