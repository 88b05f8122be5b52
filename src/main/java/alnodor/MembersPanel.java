/*
 * Panel that adds one extra action after the default ones. Selecting that action's command opens
 * the members screen through the navigator and closes the panel; every other command goes to the
 * base class.
 */
package alnodor;

class MembersPanel extends PanelBase {
    /**
     * The owning PassTask, kept alongside what the base constructor receives.
     */
    final PassTask panel;
    private static final String[] strings;

    // Strings are stored XOR-encoded with a five-value key and decoded once at class load.
    static {
        final String[] encoded = {"", ""};
        final String[] array = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            array[n] = new String(chars).intern();
        }
        strings = array;
    }

    public MembersPanel(final PassTask owner, final Game context) {
        super(owner, context);
        panel = owner;
    }

    @Override
    protected void initialize() {
        // Base initialization and the default actions come first, so the extra action is added
        // after them.
        super.initialize();
        this.addDefaultActions();
        addAction(strings[0], strings[1]);
    }

    @Override
    protected void onSelect(final String command) {
        // Matched against the second decoded string, the same value passed as the second argument
        // to addAction.
        if (command.equals(strings[1])) {
            this.getContext().getNavigator().openLink(Screen.MEMBERS);
            this.close();
            if (ActionBase.guard == 0) {
                return;
            }
        }
        super.onSelect(command);
    }
}
