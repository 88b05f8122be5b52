/*
 * Form dialog for entering a registration name and key. It builds the fields and buttons, fills
 * them from clipboard text when both are empty, and on submit checks the pair against the game's
 * configuration when that is a PropertyStore. A match notifies the listener, re-registers the
 * login, resets the views and logs the store's description; a mismatch logs the description and
 * shows the red error label. While an optional DelayTimer validator is active, cancel is disabled
 * and ignored, and the validator calls perform to enable it again. Label texts and action commands
 * are looked up through a static string table built at class load.
 */
package alnodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public final class LicenseKeyPanel extends AbstractFormPanel implements Action
{
    private final Game game;
    /**
     * Optional; when present it disables cancel while active and holds this panel as its listener
     * until notifyListener detaches it.
     */
    private final DelayTimer validator;
    private JTextField nameField;
    private JTextField keyField;
    private JLabel errorLabel;
    private LinkButton buyLink;
    private LinkButton lostKeyLink;
    private JButton submitButton;
    private JButton cancelButton;

    /**
     * Snapshot of the two fields taken in showMessage on submit and read by onMessage; volatile so
     * a write on one thread is visible on another.
     */
    private volatile String name = null;
    private volatile String key = null;

    /**
     * Created at the end of the static table decoding and passed to the superclass constructor.
     */
    private static final Object lock;
    /**
     * Nineteen entries filled by the static initializer, used as fixed slots for labels, action
     * commands and the clipboard markers.
     */
    private static final String[] strings;


    public LicenseKeyPanel(Game game)
    {
        // With no validator, cancel stays enabled and no timer callback is registered.
        this(game, null);
    }

    public LicenseKeyPanel(Game game, final DelayTimer validator)
    {
        super(game, lock);
        this.game = game;
        this.validator = validator;
    }

    @Override
    protected void buildFields()
    {
        final MessageBundle bundle = game.getMessageBundle();

        this.nameField = new JTextField();

        // The key field's document gets a LicenseKeyFilter, so typed or pasted key text passes
        // through that filter.
        this.keyField = new JTextField();
        ((AbstractDocument) this.keyField.getDocument()).setDocumentFilter(new LicenseKeyFilter());

        // Starts hidden; onMessage makes it visible when a check is reported.
        this.errorLabel = new JLabel(bundle.get(strings[9]));
        this.errorLabel.setForeground(Color.RED);
        this.errorLabel.setVisible(false);

        this.buyLink = new LinkButton(bundle.get(strings[15]));

        this.lostKeyLink = new LinkButton(bundle.get(strings[5]));

        this.submitButton = new JButton(bundle.get(strings[7]));

        this.cancelButton = new JButton(bundle.get(strings[18]));

        setTitle(bundle.get(strings[10]));

        // Each startSection begins a row. Label rows pair a text with a field that fullFlex
        // stretches, and links and buttons get the action commands that onMessage compares
        // against.
        sectionWeight(0.5f).addLabel(strings[8] + bundle.get(strings[12]));
        startSection().sectionWeight(0.5f).addLabel(bundle.get(strings[11])).blockFill().keyedCell(1).startComponent((Component) nameField).componentGapChars(40.0f).fullFlex();
        startSection().sectionWeight(0.5f).addLabel(bundle.get(strings[6])).blockFill().keyedCell(1).startComponent((Component) keyField).componentGapChars(40.0f).fullFlex();
        startSection().sectionWeight(0.5f).keyedCell(1).startComponent((Component) errorLabel);
        startSection().sectionWeight(1.0f).keyedCell(1).startComponent((Component) buyLink).setActionCommand(strings[13]);
        startSection().sectionWeight(0.2f).keyedCell(1).startComponent((Component) lostKeyLink).setActionCommand(strings[17]);
        startSection().sectionWeight(1.0f).addSpacer();
        // Bottom row: cancel first, then submit inside a scaled block, both with a border.
        startSection().startComponent((Component) cancelButton).setActionCommand(strings[14]).componentBorder(1).startBlock().blockScale(1.0f).startComponent((Component) submitButton).setActionCommand(strings[16]).componentBorder(1);

        // Cancel is enabled only if the validator is not already active; registering this panel
        // lets perform enable it later.
        if (validator != null) {
            cancelButton.setEnabled(!validator.isActive());
            validator.setListener(this);
        }

        setMessage(cancelButton.getActionCommand());
        setFocusComponent(nameField);
        setDefaultButton(submitButton);

        // Runs last because it reads and writes the fields built above. At build time both fields
        // are empty, so the clipboard is always tried here.
        pasteFromClipboard();
    }

    /**
     * On submit, tries the clipboard fill again and then copies both field texts into name and key
     * before handing the command to the superclass.
     */
    @Override
    protected void showMessage(String command)
    {
        if (command.equals(submitButton.getActionCommand())) {
            pasteFromClipboard();

            this.name = nameField.getText();
            this.key = keyField.getText();
        }

        super.showMessage(command);
    }

    @Override
    protected void onMessage(String command)
    {
        // Local copy of Flags.owner. When it is 0, each matched command returns after its branch;
        // otherwise control falls through to the later command checks.
        final int owner = Flags.owner;
        if (command.equals(cancelButton.getActionCommand())) {
            // Cancel does nothing at all while the validator is still running.
            if (validator != null && validator.isActive()) {
                return;
            }

            notifyListener();
            if (owner == 0) {
                return;
            }
        }

        if (command.equals(submitButton.getActionCommand())) {
            // The log line includes the name, but the key is replaced by a fixed run of asterisks.
            game.getLogger().onResult((Object) (strings[0] + name + "" + "****"));
            final Config3 config = game.getConfig();
            // Any other configuration type skips the check, so neither the success path nor the
            // error label is reached.
            if (config instanceof PropertyStore) {
                if (((PropertyStore) config).matches(name, key)) {
                    // Order on success: notify the listener, which also detaches the validator,
                    // then clear logins, register the name with a null first argument and reset
                    // the view manager.
                    notifyListener();
                    game.getLogins().clear();
                    game.getLogins().register(null, name);
                    game.getViewManager().reset();
                    game.getLogger().dispatch(SystemReport.lock, ((PropertyStore) config).describe());
                    if (owner != 0) {
                        game.getLogger().onResult((Object) ((PropertyStore) config).describe());
                        errorLabel.setVisible(true);
                    }
                }
                else {
                    // A rejected pair logs the store's description and shows the error label. The
                    // fields keep their text.
                    game.getLogger().onResult((Object) ((PropertyStore) config).describe());
                    errorLabel.setVisible(true);
                }
            }

            if (owner == 0) {
                return;
            }
        }

        if (command.equals(buyLink.getActionCommand())) {
            // Link buttons only open their screens through the game's screen manager.
            game.getScreens().openLink(Screen.BUYNOW);
            if (owner == 0) {
                return;
            }
        }

        if (command.equals(lostKeyLink.getActionCommand())) {
            game.getScreens().openLink(Screen.LOSTKEY);
        }
    }

    /**
     * Listener callback from the validator, registered in buildFields; it only enables cancel
     * again.
     */
    @Override
    public void perform()
    {
        cancelButton.setEnabled(true);
    }

    public void refresh()
    {
        showModelessDialog();
    }

    /**
     * Removes this panel as the validator's listener before the superclass notification, so later
     * timer callbacks no longer reach it.
     */
    @Override
    public void notifyListener()
    {
        if (validator != null) {
            validator.setListener(null);
        }

        super.notifyListener();
    }

    private void pasteFromClipboard()
    {
        // Fills the fields only when both are empty, so text the user typed is never overwritten.
        if (nameField.getText().isEmpty() && keyField.getText().isEmpty()) {
            // Look for information in clipboard:
            try {
                // Any failure here, including no clipboard access or a non-string payload, is
                // caught below and ignored, so the fields just stay empty.
                final Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
                if (clip.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                    final String data = (String) clip.getData(DataFlavor.stringFlavor);
                    // The first marker is tried first and the second only if the first is absent.
                    // Parsing starts at the marker found.
                    int index = data.indexOf(strings[1]);
                    if (index < 0) {
                        index = data.indexOf(strings[2]);
                    }
                    if (index >= 0) {
                        // Splits on newline only; a carriage return left at a line end is removed
                        // later by trim.
                        final String[] lines = data.substring(index).split("\n");
                        if (lines.length >= 3) {
                            String nameFound = null;
                            String keyFound = null;
                            // The line after the marker line must hold the name marker, and the
                            // line after that the key marker; fewer than three lines gives up.
                            index = lines[1].indexOf(strings[3]);
                            if (index >= 0) {
                                // Offsets count from the start of the marker, not its end: a name
                                // marker at index 2 yields the trimmed text from index 7 on, and a
                                // key marker at index 2 yields the text from index 6.
                                nameFound = lines[1].substring(index + 5).trim();
                            }
                            index = lines[2].indexOf(strings[4]);
                            if (index >= 0) {
                                keyFound = lines[2].substring(index + 4).trim();
                            }
                            // Both values must be found; if only one is found, the fields stay as
                            // they were.
                            if (nameFound != null && keyFound != null) {
                                nameField.setText(nameFound);
                                keyField.setText(keyFound);
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
                // ignore
            }
        }
    }

    // Decodes the string table, then creates the lock.
    static {
        // Each outer pass turns the current input into a string, interns it, stores it at index,
        // and then sets index and state for the next slot.
        final String[] table = new String[19];
        int index = 0;
        String encoded = "";
        // State -1 reaches the default branch on the first pass, which fills slot 0. States 0 to
        // 17 then fill slots 1 to 18 in order.
        int state = -1;
    decode:
        while (true) {
            final int current = state;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            final int end = length;
            int phase;
            // A one-character input starts with the character transform; every other length starts
            // at the completion check.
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
                        // The mask depends on the character position modulo five, so positions 0
                        // and 5 use the same mask.
                        switch (pos % 5) {
                            case 0:
                                mask = 75;
                                break;
                            case 1:
                                mask = 89;
                                break;
                            case 2:
                                mask = 29;
                                break;
                            case 3:
                                mask = 34;
                                break;
                            default:
                                mask = 125;
                                break;
                        }
                        // XOR with the same mask is its own inverse, so applying the same cycle
                        // twice returns the input.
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
                // Once every position has been processed, the text is stored; otherwise phase 0
                // handles the next character.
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
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        }
                        case 2: {
                            table[index] = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        }
                        case 3: {
                            table[index] = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        }
                        case 4: {
                            table[index] = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        }
                        case 5: {
                            table[index] = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        }
                        case 6: {
                            table[index] = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue decode;
                        }
                        case 7: {
                            table[index] = decoded;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue decode;
                        }
                        case 8: {
                            table[index] = decoded;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue decode;
                        }
                        case 9: {
                            table[index] = decoded;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue decode;
                        }
                        case 10: {
                            table[index] = decoded;
                            index = 12;
                            encoded = "";
                            state = 11;
                            continue decode;
                        }
                        case 11: {
                            table[index] = decoded;
                            index = 13;
                            encoded = "";
                            state = 12;
                            continue decode;
                        }
                        case 12: {
                            table[index] = decoded;
                            index = 14;
                            encoded = "";
                            state = 13;
                            continue decode;
                        }
                        case 13: {
                            table[index] = decoded;
                            index = 15;
                            encoded = "";
                            state = 14;
                            continue decode;
                        }
                        case 14: {
                            table[index] = decoded;
                            index = 16;
                            encoded = "";
                            state = 15;
                            continue decode;
                        }
                        case 15: {
                            table[index] = decoded;
                            index = 17;
                            encoded = "";
                            state = 16;
                            continue decode;
                        }
                        case 16: {
                            table[index] = decoded;
                            index = 18;
                            encoded = "";
                            state = 17;
                            continue decode;
                        }
                        // The last slot publishes the table and creates the lock. This is the only
                        // place either static final is assigned.
                        case 17: {
                            table[index] = decoded;
                            strings = table;
                            lock = new Object();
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
