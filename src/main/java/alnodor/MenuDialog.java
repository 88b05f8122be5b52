package alnodor;

import java.awt.Window;
import javax.swing.JDialog;

/** The modal dialog that the first own entry of {@link ActionMenu2} opens over the game window. */
final class MenuDialog extends JDialog {

    MenuDialog(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
