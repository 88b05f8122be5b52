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

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.Test;

/** Licence key and trial, purchase and membership, sign-in and online tables, from the running program. */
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

    @Test
    void purchaseOfferOpensAndShowsUnpaid() throws Exception {
        Game game = RunningProgram.game();
        SwingUtilities.invokeAndWait(() -> assertTrue(((GameScreen) game.getApplication()).allowsReturn(game, false)));
        PopupDialog dialog = awaitPage(PurchasePanel.class, true);
        assertNotNull(dialog, "the purchase panel did not open");
        assertFalse(game.getMembership().isMember(), "the offer shows unpaid");
        SwingUtilities.invokeAndWait(() -> PopupDialog.getOwner(dialog).notifyListener());
        assertNull(awaitPage(PurchasePanel.class, false), "the purchase panel did not close");
        assertFalse(game.getLicense().isRegistered(), "nothing was bought, so the program stays unlicensed");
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
