/*
 * Runs a dialog as a Loader step. onStart builds the content from the subclass, wraps it in a
 * modeless DialogWindow and registers it with the owner's dialogs. After that, handleEvent
 * finishes the step on the first frame that finds the window no longer showing.
 */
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
   protected final void onStart() {
      this.dialog = new DialogWindow(this.createDialogContent(), Dialog.ModalityType.MODELESS, true);
      this.context.getDialogs().addDialog(this.dialog);
   }

   @Override
   protected void handleEvent(FrameClock event) {
      // Needs onStart to have run first, because dialog is null until then.
      if(!this.dialog.isShowing()) {
         this.finish();
      }

   }

   /** Opens the dialog by starting the step. */
   public void open() {
      this.start();
   }

   /** Closes the dialog; the step ends on the next frame. */
   public void close() {
      if(this.dialog != null) {
         this.dialog.notifyChanged();
      }
   }

   protected abstract DialogPage createDialogContent();
}
