package alnodor;

/**
 * Variant of the {@link ActionMenu} that adds two entries of its own.
 * Each of them hides the menu, reports the action to the host and opens a
 * dialog; every other action is handled by the base menu.
 */
public class ActionMenu2 extends Panel {
    final PanelFactory host;

    private static final String[] labels = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    public ActionMenu2(PanelFactory ctrls, Game flags) {
        super(ctrls, flags);
        host = ctrls;
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected void addButtons() {
        addDescribedItem(labels[3], labels[1]);
        addDescribedItem(labels[2], labels[0]);
    }

    @Override
    protected void handleAction(String cmd) {
        int flag = ActionBase.mode;
        if (cmd.equals(labels[1])) {
            notifyListener();
            host.track(labels[5]);
            new MenuDialog(getOwnerWindow()).showDialog();
            if(flag == 0)
                return;
        }
        if (cmd.equals(labels[0])) {
            notifyListener();
            host.track(labels[4]);
            new InfoDialog(getOwnerWindow(), false).showDialog();
            if(flag == 0)
                return;
        }
        super.handleAction(cmd);
    }

}
