package alnodor;

import javax.swing.DefaultComboBoxModel;

/**
 * The list of characters that a choice box of the player set-up panel offers.
 */
final class ChoiceListModel extends DefaultComboBoxModel<String> {
    final PlayerSetupPanel panel;

    ChoiceListModel(PlayerSetupPanel panel, String selection) {
        this.panel = panel;
        if (selection != null) {
            addElement(selection);
        }
    }
}
