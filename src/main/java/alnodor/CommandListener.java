/*
 * Action listener for a GamePanel that acts only on commands starting with a fixed prefix. The
 * rest of such a command is read as the name of a Setting constant and applied to the host of the
 * client's current session. The prefix is built once at class load by XORing each char with a key
 * picked by its index modulo 5.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener {
    final GamePanel owner;
    private static final String commandPrefix;

    static {
        // Decodes the command prefix with a rotating XOR key
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        // This is the same alternating loop as in CloseHandler: state 0 XORs one char and state 1
        // stops once index reaches limit, interning the finished text.
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char ch = target[position];
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 9;
                            break;
                        case 1:
                            key = 25;
                            break;
                        case 2:
                            key = 5;
                            break;
                        case 3:
                            key = 18;
                            break;
                        default:
                            key = 109;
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
                commandPrefix = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    CommandListener(GamePanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Commands without the prefix are ignored and nothing is applied.
        if (event.getActionCommand().startsWith(commandPrefix)) {
            // For a command made of the prefix followed by NAME, optionName is NAME.
            // Setting.valueOf is case-sensitive and throws IllegalArgumentException when NAME
            // matches no constant.
            String optionName = event.getActionCommand().substring(commandPrefix.length());
            // The target is reached through the panel's client, then its session, then that
            // session's host.
            this.owner.client.getSession().getHost().apply(Setting.valueOf(optionName));
        }

    }
}
