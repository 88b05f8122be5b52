/*
 * When run, shows the page in an application-modal popup owned by the window. The dialog is
 * registered as the page's listener before it is packed, centered and shown.
 */
package alnodor;

import java.awt.Dialog;
import java.awt.Window;

class DialogTask extends Task {
    final DialogPage container;
    final Window owner;

    DialogTask(DialogPage container, Window owner) {
        this.container = container;
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupDialog dialog = new PopupDialog(this.owner,
                Dialog.ModalityType.APPLICATION_MODAL, this.container);
        this.container.setListener((Component3) dialog);
        dialog.pack();
        dialog.centerOnParent();
        dialog.setVisible(true);
    }
}
