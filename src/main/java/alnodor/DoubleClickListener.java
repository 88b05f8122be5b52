/*
 * Turns a double click on a tile toggle button into an action event that is fired through
 * TileToggleButton.fireAction, with the button as its source and this class's command string. The
 * chooser is kept in a field, but the click handler reads only the button.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
  DoubleClickListener(TileToggleButton frame, ImageChooser target) {
    this.frame = frame;
    this.target = target;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() > 1) {
      // Single clicks fail the click-count test and do nothing. 1001 is the value of
      // ActionEvent.ACTION_PERFORMED.
      TileToggleButton.fireAction(this.frame,
          new ActionEvent(this.frame, 1001,
              DoubleClickListener.COMMAND));
    }
  }

  final ImageChooser target;
  final TileToggleButton frame;
  private static final String COMMAND;

  static {
    // XOR-decodes the stored text with a five-byte repeating key
    char[] chars = "".toCharArray();
    int length = chars.length;
    int i = 0;
    if (length > 0) do {
      int key;
      switch (i % 5) {
        case 0:
          key = 84;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 98;
          break;
        default:
          key = 32;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (length > i);
    COMMAND = new String(chars).intern();
  }
}
