/*
 * Re-shows a LoginStep's view and re-enables its inputs. The restored flag picks the restored view
 * over the default one, and in test mode both views are shown.
 */
package alnodor;

class ShowControlsTask extends Task {
   ShowControlsTask(LoginStep panel, boolean restored) {
      this.panel = panel;
      this.restored = restored;
   }

   @Override
   public void run() {
      if (restored) {
         LoginStep.restoredView(panel).setVisible(true);
         if (UpdateChecker2.testMode) {
            LoginStep.defaultView(panel).setVisible(true);
         }
      } else {
         LoginStep.defaultView(panel).setVisible(true);
      }

      LoginStep.nameField(panel).setEnabled(true);
      LoginStep.entryField(panel).setEnabled(true);
      // The entry field is emptied each time the controls return, while the name field keeps its
      // text.
      LoginStep.entryField(panel).setText("");
      LoginStep.submitControl(panel).setEnabled(true);
      LoginStep.cancelControl(panel).setEnabled(true);
      LoginStep.optionsControl(panel).setEnabled(true);
      LoginStep.modeControl(panel).setEnabled(true);
   }

   final boolean restored;
   final LoginStep panel;
}
