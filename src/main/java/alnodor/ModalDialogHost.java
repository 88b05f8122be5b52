package alnodor;

import java.awt.Dialog;

public abstract class ModalDialogHost extends Loader {

   private final Owner context;
   private DialogWindow dialog;


   public ModalDialogHost(Owner context) {
      this.dialog = null;
      this.context = context;
   }

   @Override
   protected final void open() {
      this.dialog = new DialogWindow(this.createDialogContent(), Dialog.ModalityType.MODELESS, true);
      this.context.getDialogs().addDialog(this.dialog);
   }

   @Override
   protected void onEvent(Event event) {
      if(!this.dialog.isShowing()) {
         this.close();
      }

   }

   protected abstract DialogPage createDialogContent();
}
