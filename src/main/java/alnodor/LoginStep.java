/*
 * start builds and shows the form on the event thread. Pressing submit runs check, which locks the
 * form and hands the step to an UpdateChecker. When the check ends, the static finish shows the
 * controls again if the check failed or markFlagged was called; otherwise it runs the login
 * callback and the close listener. Helper classes reach the form's state only through the static
 * accessors.
 */
package alnodor;

import java.awt.GridLayout;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * The login form: asks for the account and its key, checks them with the game server and remembers the login.
 */
final class LoginStep {
    // title, submit, cancel, remember, auto login, failure, hint
    private static final String[] KEYS = { "", "", "", "", "", "", "" };

    private final Game game;
    private final JComboBox<String> name = new JComboBox<String>();
    private final JPasswordField entry = new JPasswordField(16);
    private final JButton submit;
    private final JButton cancel;
    private final JCheckBox remember;
    private final JCheckBox autoLogin;
    private final JLabel defaultView;
    private final JLabel restoredView;
    private JDialog dialog;
    /**
     * Empty until submit copies the typed key here.
     */
    private String token = "";
    /**
     * Set through markFlagged; check clears it first, so a flag from an earlier attempt does not
     * block a later login.
     */
    private boolean flagged = false;
    /**
     * Null until setExpiry is called.
     */
    private Long expiry = null;

    LoginStep(StartupAction action) {
        this.game = action.getGame();
        MessageBundle messages = game.getMessages();
        submit = new JButton(messages.get(KEYS[1]));
        cancel = new JButton(messages.get(KEYS[2]));
        remember = new JCheckBox(messages.get(KEYS[3]));
        autoLogin = new JCheckBox(messages.get(KEYS[4]));
        // The failure label and the hint label take the last two keys. The failure label is hidden
        // when the form is first built.
        restoredView = new JLabel(messages.get(KEYS[5]));
        defaultView = new JLabel(messages.get(KEYS[6]));
        name.setEditable(true);
        submit.addActionListener(e -> check());
        // dialog is assigned only in start, which must run before cancel can be clicked, since the
        // button is shown only inside that dialog.
        cancel.addActionListener(e -> dialog.dispose());
    }

    void start() {
        SwingUtilities.invokeLater(() -> {
            // One column with any number of rows and 4 pixel gaps; the components appear in the
            // array's order.
            JPanel form = new JPanel(new GridLayout(0, 1, 4, 4));
            for (JComponent c : new JComponent[] { defaultView, restoredView, name, entry, remember, autoLogin, submit, cancel }) {
                form.add(c);
            }
            restoredView.setVisible(false);
            // The dialog belongs to the window that holds the main panel and is centred on that
            // panel.
            dialog = new JDialog(SwingUtilities.getWindowAncestor(game.getMainPanel()), game.getMessages().get(KEYS[0]));
            dialog.setContentPane(form);
            dialog.pack();
            dialog.setLocationRelativeTo(game.getMainPanel());
            dialog.setVisible(true);
        });
    }

    /** Disables the form and asks the server about the account. */
    private void check() {
        // Every input is disabled so the account cannot be edited or sent twice while the server
        // answers; the failure path of finish runs ShowControlsTask.
        for (JComponent c : new JComponent[] { name, entry, submit, cancel, remember, autoLogin }) {
            c.setEnabled(false);
        }
        flagged = false;
        new UpdateChecker(this).start4();
    }

    /** Takes the typed key out of the form. */
    void submit() {
        // Copies the key and then blanks the field, so afterwards getKey returns an empty string
        // while getToken still holds the key.
        token = new String(entry.getPassword());
        entry.setText("");
    }

    /** Makes the account the game's player. */
    void finish() {
        // Takes the trimmed text of the account box.
        game.getProfile().setUserName(getAccountName(this));
    }

    static void finish(LoginStep step, boolean failed) {
        SwingUtilities.invokeLater(() -> {
            // Either a failed check or a flag sends the step to ShowControlsTask; otherwise the
            // login callback runs before the close listener.
            if (failed || step.flagged) {
                new ShowControlsTask(step, true).run();
            } else {
                new LoginCallback(step, null).execute();
                new CloseListener(step).onComplete();
            }
        });
    }

    static JDialog getDialog(LoginStep step) { return step.dialog; }

    static Game getGame(LoginStep step) { return step.game; }

    static boolean isRemembered(LoginStep step) { return step.remember.isSelected(); }

    static boolean isAutoLogin(LoginStep step) { return step.autoLogin.isSelected(); }

    /**
     * The user preferences node of Game's package, the same for every step.
     */
    static Preferences getStore(LoginStep step) { return Preferences.userNodeForPackage(Game.class); }

    /**
     * Trimmed, so spaces around a typed name are dropped.
     */
    static String getAccountName(LoginStep step) { return String.valueOf(step.name.getSelectedItem()).trim(); }

    static String getName(LoginStep step) { return getAccountName(step); }

    static String getKey(LoginStep step) { return new String(step.entry.getPassword()); }

    static String getToken(LoginStep step) { return step.token; }

    static JComboBox<String> getView(LoginStep step) { return step.name; }

    static JLabel restoredView(LoginStep step) { return step.restoredView; }

    static JLabel defaultView(LoginStep step) { return step.defaultView; }

    static JComboBox<String> nameField(LoginStep step) { return step.name; }

    static JPasswordField entryField(LoginStep step) { return step.entry; }

    static JButton submitControl(LoginStep step) { return step.submit; }

    static JButton cancelControl(LoginStep step) { return step.cancel; }

    static JCheckBox optionsControl(LoginStep step) { return step.remember; }

    static JCheckBox modeControl(LoginStep step) { return step.autoLogin; }

    static void markFlagged(LoginStep step) { step.flagged = true; }

    static void setExpiry(LoginStep step, Long expiry) { step.expiry = expiry; }
}
