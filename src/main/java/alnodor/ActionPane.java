/*
 * A command pane that adds one command to the inherited set and intercepts it when it is chosen.
 * addCommands registers a label looked up in the game's messages under the first table entry,
 * bound to the identifier in the second entry. onCommand opens a LicenseKeyPanel for that
 * identifier and passes every other item to CommandPane. Both entries come from a static string
 * table filled once when the class loads.
 */
package alnodor;

public class ActionPane
    extends CommandPane {

    private static final String[] strings;
    static {
        // Fills the two-entry table. Each pass turns the current source into characters and XORs
        // every character with a key picked by position. It then interns the result and stores it
        // at index. mode starts at -1, so the first pass falls to the default branch and fills
        // slot 0. The pass whose previous mode is 0 fills slot 1 and publishes the array to
        // strings.
        String[] decoded = new String[2];
        String[] out = decoded; int index = 0;
        String source = ""; int mode = -1;
        l1:
        while (true) {
            int prevMode = mode;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int go;
            if (length == 1) go = 0;
            else go = 1;
            while (true) {
                if (go != 0) {
                    if ((end = end) <= pos) {
                        String str = new String(chars1).intern();
                        int k = end;
                        switch (prevMode) {
                            case 0:
                                out[index] = str; out = decoded;
                                strings = decoded;
                                break l1;
                        }
                        out[index] = str; out = decoded;
                        index = 1; source = ""; mode = 0;
                        continue l1;
                        }
                    go = 0;
                } else {
                    char[] chars2 = chars1; int k = pos;
                    while (true) {
                        char ch = chars2[k];
                        int key;
                        // The key depends only on pos modulo 5, so positions 0, 5, 10 and so on
                        // share one key. XOR with the same key twice gives back the original
                        // character.
                        switch ((pos) % 5) {
                            case 0: key = 116; break;
                            case 1: key = 60; break;
                            case 2: key = 95; break;
                            case 3: key = 1; break;
                            default: key = 44;
                        }
                        chars2[k] = (char)(ch ^ key); pos++;
                        if ((end = end) != 0) {
                            go = 1;
                            break;
                        }
                        chars2 = chars1;
                        k = end;
                    }
                }
            }
        }
    }
    //--------------
    public ActionPane(Game game) {
        super(game);
    }
    //-------------------------
    @Override
    protected void addCommands() {
        // The visible label is localised through the game's messages, while the identifier stays
        // fixed so that onCommand can match it.
        addCommand(game
                .getMessages().get(strings[0]),
            strings[1]);
    }

    //------------------------------------------------------------------------------
    @Override
    protected void onCommand(String item) {
        if (item.equals(strings[1])) {
            new LicenseKeyPanel(game)
                .refresh();
            // Outside test mode the command is consumed here and CommandPane never sees it. In
            // test mode it also falls through to the superclass.
            if (!UpdateChecker2.testMode) { return; }
        }
        super.onCommand(item);
    }
    //------------------------------------------------------------------------------
}
