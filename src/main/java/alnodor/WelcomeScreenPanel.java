/*
 * Shows one check box that starts from the WELCOME_SCREEN setting when the page's content is
 * built. Each click writes the box's new state back to that setting and passes the same value to
 * the controller.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/** Page of the welcome popup; its box tells the controller whether to show it again. */
public final class WelcomeScreenPanel extends DialogPage implements ActionListener {
   private final WelcomeScreenController controller;
   private final JCheckBox showBox = new JCheckBox();

   public WelcomeScreenPanel(WelcomeScreenController controller) {
      super(controller.game);
      this.controller = controller;
   }

   @Override
   protected void buildContent() {
      showBox.setSelected(controller.game.getPreferences().isEnabled(Setting.WELCOME_SCREEN));
      showBox.addActionListener(this);
      getPanel().add(showBox);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The setting is saved before the controller hears of the change.
      controller.game.getPreferences().set(Setting.WELCOME_SCREEN, showBox.isSelected());
      controller.onVisibilityChanged(showBox.isSelected());
   }
}
