/*
 * Vertical Swing panel that shows one HandRow per MeldTurn of a game state, grouped under
 * InfoPanel2 headers, with a MeldPickerPanel while the state has no board changes. update
 * reconciles the rows by turn, reusing existing rows and creating new ones. rebuild then sorts
 * them with HandRowComparator and re-adds every component. setAllExpanded and refreshActionBar act
 * on whatever these two methods last built.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

final class HandPanel extends JPanel {
    private final Game game;
    private final Dispatcher player;
    /**
     * Set back to null at the start of each rebuild, so refreshActionBar only ever reaches the
     * picker currently shown.
     */
    private MeldPickerPanel actionBar = null;
    /**
     * True when the last state's timestamp was positive, which keeps the picker out of the panel.
     */
    private boolean hasBoardChanges = false;
    /**
     * Keyed by turn so that an update reuses the row and panel already shown for that turn.
     */
    private final Map<MeldTurn, HandRow> rows = new HashMap<MeldTurn, HandRow>();
    private static Comparator<HandRow> rowOrder;
    private static final String[] TEXTS;

    static {
        // Uses of these texts: index 0 heads the picker, 1 precedes each closed turn, 2 heads the
        // first ordinary section, 3 heads the bonus section, and 4 is logged when a current turn
        // gets a new row.
        TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
        rowOrder = new HandRowComparator();
    }

    // String literals are stored XOR-masked with a five-byte key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the JVM's shared instance for each result.
        return new String(chars).intern();
    }

    public HandPanel(Game game, Dispatcher player) {
        // Axis 1 is BoxLayout.Y_AXIS, which stacks the children top to bottom.
        this.setLayout(new BoxLayout(this, 1));
        this.game = game;
        this.player = player;
    }

    /**
     * Rows for the current turn keep their expansion, and every other row takes the given state.
     */
    void setAllExpanded(boolean expanded) {
        boolean flag = Dispatcher.flag;
        for (HandRow row : this.rows.values()) {
            if (!row.getTurn().isCurrent()) {
                row.getPanel().setExpanded(expanded);
            }
            if (flag) {
                break;
            }
        }
    }

    public void update(GameState2 state) {
        boolean flag = Dispatcher.flag;
        List<HandRow> updated = new ArrayList<HandRow>();
        for (MeldTurn turn : state.getUnits()) {
            HandRow row = this.rows.get(turn);
            setup:
            if (row == null) {
                row = new HandRow(this.game, this.player, turn);
                // A new row for the current turn logs a message and is left collapsed. Other new
                // rows are expanded only when the player is local.
                if (turn.isCurrent()) {
                    this.game.getLog().onResult(TEXTS[4]);
                    if (!flag) {
                        break setup;
                    }
                }
                if (this.player.isLocal()) {
                    row.getPanel().setExpanded(true);
                }
            }
            updated.add(row);
            if (flag) {
                break;
            }
        }

        // The map is refilled only from this pass, so rows whose turns left the state are dropped.
        this.rows.clear();
        for (HandRow row : updated) {
            this.rows.put(row.getTurn(), row);
            if (flag) {
                break;
            }
        }

        // A timestamp of 0 or less counts as no board changes, which lets rebuild add the picker.
        this.hasBoardChanges = state.getTimestamp() > 0L;
        this.rebuild();
    }

    /**
     * Each closed row gets its own header. The first bonus row opens the bonus section, preceded
     * by the picker when there are no board changes. The first other row gets the ordinary heading
     * only if no bonus section has started. For example, with sorted rows ordinary A and bonus B,
     * C and no board changes, the order is: header 2, A, header 0, picker, header 3, B, C.
     */
    public void rebuild() {
        boolean flag = Dispatcher.flag;
        List<HandRow> sorted = new ArrayList<HandRow>(this.rows.values());
        Collections.sort(sorted, rowOrder);
        this.removeAll();
        this.actionBar = null;
        boolean firstSection = true;
        boolean bonusStarted = false;
        for (HandRow row : sorted) {
            section: {
                if (row.getTurn().closed) {
                    this.add(new InfoPanel2(this, TEXTS[1]));
                    if (!flag) {
                        break section;
                    }
                }

                if (row.getTurn().bonus && !bonusStarted) {
                    bonusStarted = true;
                    firstSection = false;
                    if (!this.hasBoardChanges) {
                        this.add(new InfoPanel2(this, TEXTS[0]));
                        this.add(this.actionBar = new MeldPickerPanel(this.game, this.player));
                    }

                    this.add(new InfoPanel2(this, TEXTS[3]));
                    if (!flag) {
                        break section;
                    }
                }

                if (firstSection) {
                    firstSection = false;
                    this.add(new InfoPanel2(this, TEXTS[2]));
                }
            }

            this.add(row.getPanel());
            if (flag) {
                break;
            }
        }

        // With no bonus row, the picker goes at the end instead, so at most one picker is ever
        // added.
        if (!bonusStarted && !this.hasBoardChanges) {
            this.add(new InfoPanel2(this, TEXTS[0]));
            this.add(this.actionBar = new MeldPickerPanel(this.game, this.player));
        }

        // Components were removed and added after layout, so the panel must be laid out and
        // painted again.
        this.refreshActionBar();
        this.revalidate();
        this.repaint();
    }

    void refreshActionBar() {
        if (this.actionBar != null) {
            this.actionBar.refreshInfo();
        }
    }

    /**
     * Static accessor exposing the private game field to code in the package.
     */
    static Game gameOf(HandPanel p) {
        return p.game;
    }
}
