/*
 * Dialog page whose content is a single CardPanel for the BUG report type, shown modelessly by
 * runAction; every instance passes the same static lock to the superclass.
 */
package alnodor;

final class BugAction extends DialogPage {
   private final Game game;
   static final Object lock = new Object();

   public BugAction(Game game) {
      super(game, lock);
      this.game = game;
   }

   @Override
   protected void buildContent() {
      this.getPanel().add(new CardPanel(this.game, ReportType.BUG, this));
   }

   public void runAction() {
      this.showModelessDialog();
   }
}
