/*
 * Builds a row of labels summarising a player's state, laid out by a ChatLayout through its
 * builder. A level game shows the level limit and, unless Flags.value is non-zero, stops there.
 * Otherwise the panel shows the result values when a result exists, or else a place icon and the
 * standing label. When stats exist it then adds a section with games played, wins and a score. All
 * text comes from the game's messages and the string table.
 */
package alnodor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class StatusPanel2 extends JPanel {

    final PlayerSetupPanel dashboard;
    /**
     * Filled once by the static initializer. Slots 3 and 7 are message keys for the level and
     * result labels, and slots 2 and 1 are icon names for first and second place. Slots 6 and 5
     * are message keys for the no-games text and the stats line, slot 0 is a suffix after the
     * limit, and slot 4 is the average-score format.
     */
    private static final String[] strings;

    // Builds the string table.
    static {
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 108;
                                break;
                            case 1:
                                key = 110;
                                break;
                            case 2:
                                key = 47;
                                break;
                            case 3:
                                key = 57;
                                break;
                            default:
                                key = 46;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int at = limit;
                    // The default case runs first and fills slot 0. Cases 0 to 5 fill slots 1 to 6
                    // in turn, and case 6 fills slot 7 and publishes the array.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public StatusPanel2(PlayerSetupPanel dashboard_, Game game, GameState state) {
        dashboard=dashboard_;
        MessageBundle messages = game.getMessages();
        ChatLayout layout = new ChatLayout(this);
        setLayout(layout);
        LayoutBuilder2 builder = layout.begin();
        builder.symmetricInsets(0, 0);
        if (state.isLevelGame()) {
            AdaptiveLevel ruleSet = state.getLevel();
            builder.startComponent(new JLabel(messages.get(strings[3])
                    +" "+ruleSet.getLimit()+strings[0]));
            // When Flags.value is zero, a level game ends construction here and no standing or
            // stats are shown.
            if (Flags.value == 0)
                return;
        }
        // Every path past this point dereferences standing, so getStanding must not return null.
        Standing standing = state.getStanding();
        if (state.hasResult()) {
            boolean useExtraColor = game.getOptions().isEnabled(1);
            builder.startComponent(new JLabel(messages.get(strings[7])
                +" "+state.getResult().getValues()));
        }
        else {
            Icon icon = null;
            // Only places 1 and 2 get an icon; any other place shows none.
            if (standing.place == 1)
                icon = game.getPictures().getIcon(strings[2]);
            else if (standing.place == 2)
                icon = game.getPictures().getIcon(strings[1]);
            if (icon != null)
                builder.startComponent(new JLabel(icon))
                    .componentScale(0.5f).componentSpacing();
            // standing.label must be non-null, since isEmpty is called on it.
            if (!standing.label.isEmpty())
                builder.startComponent(new JLabel(""+standing.label+""));
        }
        if (standing.stats != null) {
            String gameCounts = null;
            // A positive game count is shown as a number. Zero or fewer falls back to the slot 6
            // message, which also replaces the number when Flags.value is non-zero.
            if (standing.stats.gamesPlayed > 0) {
                gameCounts = standing.stats.gamesPlayed+"";
                if (Flags.value != 0)
                    gameCounts = messages.get(strings[6]);
            }
            else
                gameCounts=messages.get(strings[6]);
            String scoreText = null;
            if (standing.stats.rounds > 0) {
                // Average score per round: a total of 25 over 4 rounds gives 6.25, which is
                // formatted with slot 4. With no rounds the raw total is shown instead, as it also
                // is when Flags.value is non-zero.
                float quotient = (float)standing.stats.totalScore / standing.stats.rounds;
                scoreText = String.format(strings[ 4], quotient);
                if (Flags.value != 0)
                    scoreText = String.valueOf(standing.stats.totalScore);
            } else
                scoreText = String.valueOf(standing.stats.totalScore);
            // The stats line starts a new section and passes the games text, the win count and the
            // score text to the slot 5 message.
            builder.startSection().startComponent(new JLabel(messages.format2(
                strings[5], gameCounts, standing.stats.wins, scoreText)));
        }
    }
}
