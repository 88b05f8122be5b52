package alnodor;

import java.awt.Dialog;

/** A {@link PopupDialog} owned by the main window, or by no window. */
public class DialogWindow extends PopupDialog
{
    public DialogWindow(DialogPage page, Dialog.ModalityType modalityType, boolean owned)
    {
        super(owned ? page.getApp().getWindowManager().getWindow() : null, modalityType, page);
        page.setListener(this);
    }
}
