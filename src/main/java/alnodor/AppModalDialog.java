package alnodor;

import java.awt.Dialog;

/**
 * Modal dialog for user interaction.
 */
public final class AppModalDialog extends DialogBase {

    /**
     * Creates an application-modal dialog.
     * @param owner the parent window
     */
    public AppModalDialog(GameWindow owner) {
        super(owner, Dialog.ModalityType.APPLICATION_MODAL, true);
    }

    @Override
    void setupContent() {
    }

    @Override
    void setupButtons() {
    }
}
