package alnodor;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** The modal dialog that the first own entry of {@link ActionMenu2} opens over the game window. */
class MenuDialog extends JDialog {

    MenuDialog(Window owner) {
        this(owner, ModalityType.APPLICATION_MODAL, JOptionPane.PLAIN_MESSAGE);
    }

    MenuDialog(Window owner, ModalityType modality, int messageType) {
        super(owner, modality);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Its message and its button close it; the texts are blank where the string tables are.
        JOptionPane pane = new JOptionPane("", messageType);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(pane);
    }

    void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
