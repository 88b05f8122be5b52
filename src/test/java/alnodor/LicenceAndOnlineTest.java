package alnodor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static alnodor.RunningProgram.poll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.Test;

/** Licence key and trial, sign-in and online tables, the start-up request, from the running program. */
class LicenceAndOnlineTest {

    private static final String NAME = "someone@example.org";

    private static JTextField keyField(Container parent) {
        List<Component> all = new ArrayList<Component>();
        all.add(parent);
        for (int i = 0; i < all.size(); i++) {
            Component c = all.get(i);
            if (c instanceof JTextField
                && ((AbstractDocument) ((JTextField) c).getDocument()).getDocumentFilter() instanceof LicenseKeyFilter) {
                return (JTextField) c;
            }
            if (c instanceof Container) {
                for (Component child : ((Container) c).getComponents()) {
                    all.add(child);
                }
            }
        }
        return null;
    }

    /** The shown dialog whose page is of the given kind, or null. */
    private static PopupDialog pageDialog(Class<?> kind) {
        for (Window window : Window.getWindows()) {
            if (window instanceof PopupDialog && window.isShowing() && kind.isInstance(PopupDialog.getOwner((PopupDialog) window))) {
                return (PopupDialog) window;
            }
        }
        return null;
    }

    private static PopupDialog awaitPage(Class<?> kind, boolean shown) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        AtomicReference<PopupDialog> found = new AtomicReference<PopupDialog>();
        do {
            SwingUtilities.invokeAndWait(() -> found.set(pageDialog(kind)));
            if ((found.get() != null) == shown) {
                break;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < deadline);
        return found.get();
    }

    private static <T extends Component> List<T> all(Container parent, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        List<Component> todo = new ArrayList<Component>();
        todo.add(parent);
        for (int i = 0; i < todo.size(); i++) {
            Component c = todo.get(i);
            if (kind.isInstance(c)) {
                found.add(kind.cast(c));
            }
            if (c instanceof Container) {
                for (Component child : ((Container) c).getComponents()) {
                    todo.add(child);
                }
            }
        }
        return found;
    }

    /** The shown login form (a dialog with a password field), or null. */
    private static JDialog loginForm() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && !all(window, JPasswordField.class).isEmpty()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /** Types the name and password into the form and presses its submit button (the first button). */
    private static void submit(JDialog form, String name, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) all(form, JComboBox.class).get(0)).setSelectedItem(name);
            all(form, JPasswordField.class).get(0).setText(password);
            all(form, JButton.class).get(0).doClick();
        });
    }

    /** Clicks tab 1's online item as a user does (a form it opens may block, so the click is not awaited). */
    private static void clickOnline(Game game) throws Exception {
        SessionWatcher online = null;
        for (TrackedComponent c : TabbedPaneManager.trackedSetOf(game.getMenu())) {
            if (c instanceof SessionWatcher) {
                online = (SessionWatcher) c;
            }
        }
        assertNotNull(online, "tab 1 has no online item");
        SessionWatcher item = online;
        assertNotNull(poll(() -> item.getComponent().isEnabled() ? item : null), "the online item is not enabled");
        SwingUtilities.invokeLater(() -> ((AbstractButton) item.getComponent()).doClick());
    }

    /** The shown dialog holding a tables list with its rule and room picker, or null. */
    private static JDialog tablesList() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && !all(window, HandPanel.class).isEmpty()
                && !all(window, MeldPickerPanel.class).isEmpty()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /** Tab 1's online item: with no account logged in, the login form comes first; a wrong password is refused,
     * the right one makes the account the player; then the item shows the game server's tables list (it holds
     * none here: a table's rules have blank names that the list cannot read, see the report). */
    @Test
    void onlineItemLogsInFirstThenShowsTheTablesList() throws Exception {
        Game game = RunningProgram.game();
        assertTrue(poll(() -> game.getPreferences().get(Setting.VERSION) != null), "the start did not end");
        SignInServer service = new SignInServer(0);
        String before = game.getPreferences().getString(Setting.UPDATE_SERVER, null);
        try {
            service.addAccount(NAME, "right password");
            game.getPreferences().set(Setting.UPDATE_SERVER, service.getAddress());
            SwingUtilities.invokeAndWait(() -> assertNull(loginForm(), "a login form showed before it was asked for"));
            clickOnline(game);
            JDialog form = poll(LicenceAndOnlineTest::loginForm);
            assertNotNull(form, "the online item did not open the login form");

            submit(form, NAME, "wrong password");
            // refused: the form takes input again and stays open
            assertNotNull(poll(() -> all(form, JPasswordField.class).get(0).isEnabled() ? form : null), "the form did not come back");
            assertTrue(form.isShowing(), "a wrong password was taken");
            assertTrue(game.getLogins().isEmpty(), "a wrong password logged in");

            submit(form, NAME, "right password");
            assertNotNull(poll(() -> form.isShowing() ? null : form), "the right password did not close the form");
            assertEquals(NAME, game.getUser().getData(), "the account is not the player");
            assertTrue(game.getSession().getPlayerNames().contains(NAME), "the account does not show among the players");

            clickOnline(game);
            JDialog list = poll(LicenceAndOnlineTest::tablesList);
            assertNotNull(list, "the tables list did not show");
            SwingUtilities.invokeAndWait(list::dispose);
        } finally {
            game.getPreferences().set(Setting.UPDATE_SERVER, before);
            service.stop();
        }
    }

    /** The start's one-time set-up, run as the start runs it, sends the start-up request to the server of
     * UPDATE_SERVER (here the stand-in, which refuses it; the request ends quietly). */
    @Test
    void startUpRequestReachesTheServer() throws Exception {
        Game game = RunningProgram.game();
        SignInServer service = new SignInServer(0);
        String before = game.getPreferences().getString(Setting.UPDATE_SERVER, null);
        try {
            game.getPreferences().set(Setting.UPDATE_SERVER, service.getAddress());
            ((GameScreen) game.getApplication()).onInit(game);
            assertNotNull(poll(() -> service.getRequests().isEmpty() ? null : service), "no start-up request arrived");
        } finally {
            game.getPreferences().set(Setting.UPDATE_SERVER, before);
            service.stop();
        }
    }

    @Test
    void licencePaneOpensAndTheCheckRefusesWrongAndUnreadableKeys() throws Exception {
        Game game = RunningProgram.game();
        // the pane's command (Shift+F10 menu) opens the key pane
        SwingUtilities.invokeAndWait(() -> ((ActionPane) game.getView()).onCommand(""));
        PopupDialog dialog = awaitPage(LicenseKeyPanel.class, true);
        assertNotNull(dialog, "the licence key pane did not open");
        assertNotNull(keyField(dialog), "the pane has no key field");
        SwingUtilities.invokeAndWait(() -> PopupDialog.getOwner(dialog).notifyListener());
        assertNull(awaitPage(LicenseKeyPanel.class, false), "the licence key pane did not close");

        // the check the pane asks: a wrong key and a key of the key's length that the check cannot read
        PropertyStore check = (PropertyStore) game.getConfig();
        assertFalse(check.matches(NAME, "not a key"));
        assertTrue(check.describe().length() > 0, "a refused key leaves its reason in the check's log");
        assertFalse(check.matches(NAME, "ABCD-EFGH-JKLM-NPQR-TUVW"));
        assertTrue(check.describe().length() > 0);
        assertFalse(game.getLicense().isRegistered(), "the program goes on unlicensed");
        assertTrue(game.getLicense().isBlocked());
    }
}
