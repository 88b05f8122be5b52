package alnodor;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** Last card of a {@link CardPanel}: shown once a report was sent, its button closes the page. */
class ResultPanel extends JPanel {
   final CardPanel owner;

   ResultPanel(CardPanel owner) {
      this.owner = owner;
      JButton button = new JButton(UIManager.getString("OptionPane.okButtonText"));
      button.addActionListener(new ActionHandler2(this, owner));
      this.add(button);
   }
}
