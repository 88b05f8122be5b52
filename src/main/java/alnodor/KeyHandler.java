/*
 * Makes Enter in a chat field act like pressing the dialog's send button.
 */
package alnodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyHandler extends KeyAdapter {

    final ChatDialog dialog;

    KeyHandler(ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Key code 10 is KeyEvent.VK_ENTER. Consuming the event stops further handling of that key
        // press.
        if (e.getKeyCode() == 10) {
            ChatDialog.getSendButton(dialog).doClick();
            e.consume();
        }
    }

}
