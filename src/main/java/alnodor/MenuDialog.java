package alnodor;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** The modal dialog that the first own entry of {@link ActionMenu2} opens over the game window. */
final class MenuDialog extends JDialog {

    MenuDialog(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Its message and its button close it; the texts are blank where the string tables are.
        JOptionPane pane = new JOptionPane("", JOptionPane.PLAIN_MESSAGE);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(pane);
    }

    void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
