/*
 * Sends every action event on to ActionDialog.onAction for its dialog, ignoring what the event
 * contains.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingListener implements ActionListener
{
   final ActionDialog target;

   ForwardingListener(ActionDialog target)
   {
      this.target = target;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      ActionDialog.onAction(this.target);
   }
}
