package alnodor;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** The information dialog that the second own entry of {@link ActionMenu2} opens, modal or not. */
final class InfoDialog extends JDialog {

    InfoDialog(Window owner, boolean modal) {
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Its message and its button close it; the texts are blank where the string tables are.
        JOptionPane pane = new JOptionPane("", JOptionPane.INFORMATION_MESSAGE);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(pane);
    }

    void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
