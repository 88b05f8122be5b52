package alnodor;

import java.awt.Window;
import javax.swing.JDialog;

/** The information dialog that the second own entry of {@link ActionMenu2} opens, modal or not. */
final class InfoDialog extends JDialog {

    InfoDialog(Window owner, boolean modal) {
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
