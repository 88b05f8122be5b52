/*
 * Window listener for a popup dialog: on open it focuses the owner's focus component when there is
 * one, and on closing it makes the owner show its default message.
 */
package alnodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

class WindowFocusHandler extends WindowAdapter 
{
  final PopupDialog owner_;

  WindowFocusHandler(PopupDialog owner) 
  {
    owner_ = owner;
  }

  @Override
  public void windowOpened(WindowEvent event) 
  {
    JComponent p = PopupDialog.getOwner(owner_).getFocusComponent();
    if (p != null) p.requestFocusInWindow();
  }

  @Override
  public void windowClosing(WindowEvent event) 
  {
    PopupDialog.getOwner(owner_).showDefaultMessage();
  }
}
