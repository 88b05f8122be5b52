/*
 * A string combo box over a supplied model that keeps a reference to its owning setup panel.
 */
package alnodor;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class PlayerSetupComboBox extends JComboBox<String> {

    final PlayerSetupPanel panel;

    public PlayerSetupComboBox(PlayerSetupPanel panel, ComboBoxModel model) {
        super(model);
        this.panel = panel;
    }
}
