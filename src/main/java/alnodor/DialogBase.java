package alnodor;

import java.awt.Dialog;

import javax.swing.JDialog;

/** A dialog of the game window that sets up its content and buttons when created. */
public abstract class DialogBase extends JDialog {

    protected DialogBase(GameWindow owner, Dialog.ModalityType modalityType, boolean owned) {
        super(owned ? owner.getApp().getWindow() : null, modalityType);
        setupContent();
        setupButtons();
        pack();
    }

    abstract void setupContent();

    abstract void setupButtons();
}
