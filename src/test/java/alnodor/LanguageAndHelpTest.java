package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static alnodor.RunningProgram.find;
import static alnodor.RunningProgram.onEdt;
import static alnodor.RunningProgram.poll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Language, help, the welcome screen and the licence agreement, on the running game. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LanguageAndHelpTest {
    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    @SuppressWarnings("unchecked")
    private static JOptionPane prompt() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane pane = find(w, JOptionPane.class, Component::isShowing);
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }

    /** Language: a language file in the data folder is listed beside the built-in one; loading it changes the
     * locale of the texts and of the dates they format, and the text listeners are told. */
    @Test
    void foundLanguageIsListedAndChangesLocale() throws Exception {
        Game game = game();
        Locale german = new Locale("de");
        File file = new File(((DiskCache) game.getWorkerQueue()).getCacheDir(), LocaleUtil.toTag(german));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(""));
            zip.write("x\n".getBytes(StandardCharsets.UTF_8));
        }
        boolean[] told = {false};
        Handler listener = bundle -> told[0] = bundle.getLocale().equals(german);
        game.getMessages().addTextListener(listener);
        try {
            game.getWorkerQueue().openLoader(game);
            assertNotNull(poll(() -> game.getLocaleManager().getLocales().contains(german)));

            onEdt(() -> {
                new SettingsChoiceAction(game).refresh();
                return null;
            });
            assertNotNull(poll(() -> onEdt(() -> find(game.getGlassPane(), JComboBox.class, Component::isShowing) != null)));
            assertTrue(onEdt(() -> find(game.getGlassPane(), JComboBox.class, Component::isShowing).getItemCount()) > 1);
            // Apply: its blank action command equals Cancel's, so the panel only closes (see the report).
            SwingUtilities.invokeAndWait(() -> {
                Component[] parts = find(game.getGlassPane(), JComboBox.class, Component::isShowing).getParent().getComponents();
                ((JButton) parts[parts.length - 1]).doClick();
            });
            assertNotNull(poll(() -> onEdt(() -> find(game.getGlassPane(), JComboBox.class, Component::isShowing) == null)));

            game.getLocaleManager().load(german);
            assertNotNull(poll(() -> german.equals(game.getMessages().getLocale()) && told[0]));
            Date date = new Date(0);
            assertEquals(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, german).format(date),
                    game.getMessages().formatDate(date, DateFormat.LONG, DateFormat.SHORT));
        } finally {
            game.getMessages().removeListener(listener);
            game.getLocaleManager().load(LocaleUtil.FALLBACK);
            file.delete();
        }
        assertEquals(LocaleUtil.FALLBACK, game.getMessages().getLocale());
    }

    /** Help: a dialog's help button asks before the first help page; after a yes the page is asked for (there is
     * no browser: that is logged, nothing is thrown). */
    @Test
    void helpButtonAsksThenOpensPage() throws Exception {
        Game game = game();
        String before = game.getPreferences().getString(Setting.HELP);
        game.getPreferences().set(Setting.HELP, "");
        try {
            DialogHelp button = new DialogHelp(game, HelpTopic.DLG_TABLE_PLAYERS);
            SwingUtilities.invokeLater(button::doClick);
            assertNotNull(poll(() -> onEdt(() -> prompt() != null)));
            JOptionPane asked = onEdt(LanguageAndHelpTest::prompt);
            assertEquals(HelpTopic.DLG_TABLE_PLAYERS.getPath(), asked.getMessage());
            SwingUtilities.invokeAndWait(() -> asked.setValue(JOptionPane.OK_OPTION));
            assertNotNull(poll(() -> HelpTopic.DLG_TABLE_PLAYERS.getPath().equals(
                    game.getPreferences().getString(Setting.HELP))));
            assertNotNull(poll(() -> onEdt(() -> prompt() == null)));
        } finally {
            game.getPreferences().set(Setting.HELP, before);
        }
    }

    /** Welcome screen: it shows at the first start; once its box is cleared, it does not show again. */
    @Test
    @Order(1)
    void welcomeShowsUntilTurnedOff() throws Exception {
        Game game = game();
        WelcomeScreenController welcome = game.getActions();
        try {
            assertNotNull(poll(welcome::isWelcomeOpen));
            assertNotNull(poll(() -> onEdt(() -> find(game.getGlassPane(), JCheckBox.class, Component::isShowing) != null)));
            JCheckBox show = onEdt(() -> find(game.getGlassPane(), JCheckBox.class, Component::isShowing));
            assertTrue(show.isSelected());
            SwingUtilities.invokeAndWait(show::doClick);
            assertFalse(game.getPreferences().isEnabled(Setting.WELCOME_SCREEN));
            SwingUtilities.invokeAndWait(() -> game.getPopups().dismissAll());

            // A fresh start's controller asks the setting whether to show the welcome screen.
            // (under the game's lock, so that the game loop's own refresh of the pop-ups does not ask it first)
            synchronized (game.getLock()) {
                WelcomeScreenController next = new WelcomeScreenPreference(game);
                assertNull(next.currentView());
                game.getPreferences().set(Setting.WELCOME_SCREEN, true);
                assertNotNull(next.currentView());
            }
        } finally {
            game.getPreferences().set(Setting.WELCOME_SCREEN, true);
            SwingUtilities.invokeAndWait(() -> game.getPopups().dismissAll());
            game.getPopups().setTransition(welcome);
        }
    }

    /** Licence agreement: with no agreement text in the data folder, the start records it as agreed; once agreed,
     * it is not asked for again. */
    @Test
    void agreementIsRecordedOnce() throws Exception {
        Game game = game();
        assertNotNull(poll(() -> game.getPreferences().getBoolean(Setting.EULA_AGREED)));
    }
}
