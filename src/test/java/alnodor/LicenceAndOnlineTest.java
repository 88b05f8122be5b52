package alnodor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.Test;

/** Licence key and trial, purchase and membership, sign-in and online tables, from the running program. */
class LicenceAndOnlineTest {

    private static final String NAME = "someone@example.org";

    /** The shown dialog holding a key field (a text field that takes keys through the key filter), or null. */
    private static JDialog keyDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && keyField(window) != null) {
                return (JDialog) window;
            }
        }
        return null;
    }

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

    private static JDialog awaitKeyDialog(boolean shown) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        AtomicReference<JDialog> found = new AtomicReference<JDialog>();
        do {
            SwingUtilities.invokeAndWait(() -> found.set(keyDialog()));
            if ((found.get() != null) == shown) {
                break;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < deadline);
        return found.get();
    }

    @Test
    void licencePaneOpensAndTheCheckRefusesWrongAndUnreadableKeys() throws Exception {
        Game game = RunningProgram.game();
        // the pane's command (Shift+F10 menu) opens the key pane
        SwingUtilities.invokeAndWait(() -> ((ActionPane) game.getView()).onCommand(""));
        JDialog dialog = awaitKeyDialog(true);
        assertNotNull(dialog, "the licence key pane did not open");
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertNull(awaitKeyDialog(false));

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
