/*
 * A modal dialog host that builds a new ModePanel from the stored rules and features each time
 * createDialogContent is called.
 */
package alnodor;

class PanelAction extends ModalDialogHost {
   
   final GameRules rules;
   final Game features;
   
   PanelAction(GameRules rules, Owner owner, Game features)
   {
      super(owner);
      this.rules = rules;
      this.features = features;
   }

   @Override
   protected DialogPage createDialogContent()
   {
      return new ModePanel(rules, features);
   }
}
