/*
 * Small dialog belonging to a computer player that shows a status message and one action button.
 * The message and the button's enabled flag are kept in volatile fields that static accessors read
 * and set from outside the instance, and buildFields reads them when the form is built.
 * updateLater hands a new message and flag to an UpdateStatusTask through BaseGame.runOnEdt.
 * Pressing the button closes the owner window and cancels the TurnStartTask given at construction.
 */
package alnodor;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;

class StatusPanel extends AbstractFormPanel
{
    private final Game game;
    /**
     * Null until buildFields runs.
     */
    private volatile JLabel statusLabel;
    private volatile JButton actionButton;
    private final TurnStartTask listener3;
    /**
     * Button state and message are kept apart from the widgets, so values set before the form
     * exists are used when buildFields creates them.
     */
    private volatile boolean enabled;
    private volatile String message2;
    final ComputerPlayer owner;
    private static final String[] strings;

    /**
     * The same table entry serves as the button's text key and as its action command, which
     * onMessage compares with.
     */
    @Override
    protected void buildFields() {
        this.setTitle(this.game.getMessageBundle().get(StatusPanel.strings[2]));
        this.startComponent((Component) (this.statusLabel = new JLabel(this.message2))).endComponent();
        this.actionButton = new JButton(this.game.getMessageBundle().get(StatusPanel.strings[0]));
        this.actionButton.setEnabled(this.enabled);
        this.startSection().sectionWeight(1.0f).addSpacer();
        // The command is set on the button row and again on the button itself, both with the same
        // entry.
        this.startSection().sectionWeight(1.0f).startComponent((Component) this.actionButton).setActionCommand(StatusPanel.strings[0]).addDefaultButton();
        this.setComponentActionCommand(this.actionButton, StatusPanel.strings[0]);
    }

    public StatusPanel(final ComputerPlayer owner, final Game game, final TurnStartTask listener3) {
        super(game);
        // The button starts disabled, and the message starts as a bundle text until an update
        // replaces it.
        this.enabled = false;
        this.owner = owner;
        this.game = game;
        this.listener3 = listener3;
        this.message2 = this.game.getMessageBundle().get(StatusPanel.strings[1]);
    }

    /**
     * Does not touch the widgets here; it passes the values to an UpdateStatusTask run through
     * BaseGame.runOnEdt.
     */
    void updateLater(final String message, final boolean enabled) {
        BaseGame.runOnEdt(new UpdateStatusTask(this, enabled, message));
    }

    /**
     * Closes the dialog first, then cancels the turn task passed to the constructor.
     */
    @Override
    protected void onMessage(final String actionCommand) {
        if (actionCommand.equals(StatusPanel.strings[0])) {
            this.stop();
            this.listener3.cancel();
        }
    }

    public void refresh() {
        showModelessDialog();
    }

    /**
     * A panel that was never shown has no owner window, and stop then does nothing.
     */
    void stop() {
        if (getOwnerWindow() != null) {
            getOwnerWindow().dispose();
        }
    }

    static Game getGame(final StatusPanel statusPanel) {
        return statusPanel.game;
    }

    /**
     * These setters return the assigned value and change only the stored field; an already built
     * label or button is not updated here.
     */
    static String setMessage(final StatusPanel statusPanel, final String message2) {
        return statusPanel.message2 = message2;
    }

    static boolean setButtonEnabled(final StatusPanel statusPanel, final boolean enabled) {
        return statusPanel.enabled = enabled;
    }

    static JLabel getStatusLabel(final StatusPanel statusPanel) {
        return statusPanel.statusLabel;
    }

    static String getMessage(final StatusPanel statusPanel) {
        return statusPanel.message2;
    }

    static JButton getActionButton(final StatusPanel statusPanel) {
        return statusPanel.actionButton;
    }

    // Decodes the string table.
    static {
        // Three slots: the first pass fills slot 0, state 0 fills slot 1, and state 1 fills slot 2
        // and publishes the table.
        final String[] table = new String[3];
        int index = 0;
        String encoded = "";
        int state = -1;
    decode:
        while (true) {
            final int current = state;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            final int end = length;
            int phase;
            if (length == 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int at = pos;
                    while (true) {
                        final char c = chars[at];
                        int mask;
                        // The mask for each character depends on its position modulo five.
                        switch (pos % 5) {
                            case 0:
                                mask = 92;
                                break;
                            case 1:
                                mask = 50;
                                break;
                            case 2:
                                mask = 98;
                                break;
                            case 3:
                                mask = 97;
                                break;
                            default:
                                mask = 45;
                                break;
                        }
                        chars[at] = (char) (c ^ mask);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    final String decoded = new String(chars).intern();
                    switch (current) {
                        case 0: {
                            table[index] = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        }
                        case 1: {
                            table[index] = decoded;
                            strings = table;
                            break decode;
                        }
                        default: {
                            table[index] = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                        }
                    }
                }
                phase = 0;
            }
        }
    }
}
