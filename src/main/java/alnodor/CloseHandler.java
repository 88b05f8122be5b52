/*
 * Window listener that turns a window-closing event into an action for a FrameController. It
 * builds an ActionEvent carrying a command string that is fixed once at class load and passes it
 * to the controller's actionPerformed. The command is derived by XORing each char with one of five
 * keys, chosen by the char's index modulo 5.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseHandler extends WindowAdapter {
    final FrameController action;
    private static final String closeCommand;

    static {
        // Decodes the command string with a rotating XOR key
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        // A one-char buffer starts directly in the XOR step, while any other length first passes
        // through the end check in state 1.
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        // The state flag alternates between XORing one char (state 0) and checking whether index
        // has reached limit (state 1), so the loop ends only after every char up to limit has been
        // processed.
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char ch = target[position];
                    int key;
                    // Keys repeat every five chars, so the char at index 7 uses the case 2 key,
                    // just as index 2 does.
                    switch (index % 5) {
                        case 0:
                            key = 90;
                            break;
                        case 1:
                            key = 23;
                            break;
                        case 2:
                            key = 3;
                            break;
                        case 3:
                            key = 6;
                            break;
                        default:
                            key = 70;
                            break;
                    }
                    target[position] = (char) (ch ^ key);
                    index++;
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                // Interning makes equal command text share one String instance.
                closeCommand = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    CloseHandler(FrameController controller) {
        this.action = controller;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // 1001 is ActionEvent.ACTION_PERFORMED, so the controller handles the close as an ordinary
        // action with this command.
        this.action.actionPerformed(new ActionEvent(event, 1001, closeCommand));
    }
}
