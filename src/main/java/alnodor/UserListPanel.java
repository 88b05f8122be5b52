/*
 * Lists the session's player names, sorted through the message bundle, below a heading item. Each
 * other player becomes a described item whose message is a fixed prefix followed by the name, and
 * the local player's own name becomes a plain text item. onMessage reverses that: it takes the
 * name back out of a prefixed message, reports it to the toggle, and makes that player the
 * session's action if the session finds one. The listener is notified after every message,
 * prefixed or not.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

class UserListPanel extends AbstractAppPanel {

    private final String ownName;
    final SessionToggle handler;
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""),
    };

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public UserListPanel(SessionToggle t, Game context) {
        super(context);
        this.handler = t;
        // Captured once, so later changes to the session's action do not change which name is
        // treated as the local player.
        this.ownName = context.getSession().getAction().getData();
    }

    @Override
    protected void buildContent2() {
        boolean flag = Flags.state != 0;

        // The list is copied, so sorting it leaves the session's own list unchanged.
        List<String> names = new ArrayList<String>(this.getApp2().getSession().getPlayerNames());
        this.getApp2().getMessages().sortStrings(names, false);

        this.addTextItem(STRINGS[1]);
        for (final String name : names) {
            final boolean b2 = name.equals(this.ownName);
            String text = name;
            if (b2) {
                this.addTextItem(text);
            }
            // With Flags.state non-zero, the own name gets both kinds of item and the loop ends
            // after the first name.
            if (!b2 || flag) {
                this.addDescribedItem(text, STRINGS[0] + name);
            }
            if (flag) {
                break;
            }
        }
    }

    @Override
    protected void onMessage(String message) {
        if (message.startsWith(STRINGS[0])) {
            // The build step created the message as prefix plus name, so dropping the prefix's
            // length from the front gives the name back; for a 3-character prefix and an
            // 8-character message, the name is the last 5 characters.
            final String name = message.substring(STRINGS[0].length());
            this.handler.track(STRINGS[2] + name);
            final Action2 action = this.getApp2().getSession().findPlayer(name);
            // An unknown name leaves the current action unchanged, but the listener is still
            // notified below.
            if (action != null) {
                this.getApp2().getSession().setAction(action);
            }
        }
        this.notifyListener();
    }

}
