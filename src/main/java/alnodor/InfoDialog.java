package alnodor;

import java.awt.Window;
import javax.swing.JOptionPane;

/** The information dialog that the second own entry of {@link ActionMenu2} opens, modal or not. */
final class InfoDialog extends MenuDialog {

    InfoDialog(Window owner, boolean modal) {
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS, JOptionPane.INFORMATION_MESSAGE);
    }
}
