package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static alnodor.RunningProgram.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Settings from tab 2, the local player profiles of tab 1, saving and loading, through the running program. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsAndSavesTest {

    @Test
    @Order(1)
    void tab2SettingsTakeEffectAtOnce() throws Exception {
        Game game = RunningProgram.game();
        assertTrue(poll(() -> game.getPreferences().get(Setting.VERSION) != null), "the start did not end");
        boolean hidden = game.getPreferences().getBoolean(Setting.HIDE_MENU);
        boolean tidy = game.getSettings().isEnabled(Setting.AUTO_TIDY_TABLE);

        click(buttonOf(SettingsMenuAction.class));
        assertTrue(poll(() -> onEdt(() -> TabbedPaneManager.isActiveOf(game.getMenu())) == !hidden), "the menu did not change");
        assertEquals(!hidden, game.getPreferences().getBoolean(Setting.HIDE_MENU));
        click(buttonOf(SettingsToggleAction.class));
        assertEquals(!tidy, game.getSettings().isEnabled(Setting.AUTO_TIDY_TABLE));

        click(buttonOf(SettingsMenuAction.class));
        click(buttonOf(SettingsToggleAction.class));
        assertTrue(poll(() -> onEdt(() -> TabbedPaneManager.isActiveOf(game.getMenu())) == hidden), "the menu did not come back");
        assertEquals(tidy, game.getSettings().isEnabled(Setting.AUTO_TIDY_TABLE));
    }

    /** The name typed in the login form, once the login goes through, is a new profile and the current player. */
    private static void logIn(Game game, String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            LoginStep form = new LoginStep(new StartupAction(game, null));
            LoginStep.nameField(form).setSelectedItem(name);
            form.finish();
        });
    }

    /** Profiles: a name the user logs in under is made a profile and switched to; tab 1's profile list shows the
     * other profile, and picking it there switches back. */
    @Test
    @Order(2)
    void secondProfileIsMadeAndSwitchedTo() throws Exception {
        Game game = RunningProgram.game();
        GameScreen2 session = game.getSession();
        assertTrue(poll(() -> game.getPreferences().get(Setting.VERSION) != null), "the start seated no player");
        String own = onEdt(() -> session.getAction().getData());

        logIn(game, "Ann Lee");
        assertEquals("Ann Lee", onEdt(() -> session.getAction().getData()));

        click(buttonOf(SessionToggle.class));
        AtomicReference<Component> item = new AtomicReference<>();
        assertTrue(poll(() -> {
            item.set(itemLabelled(own));
            return item.get() != null;
        }), "the profile list does not show the other profile");
        SwingUtilities.invokeAndWait(() -> {
            Component row = item.get().getParent();
            row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 1, 1, 0, false));
            row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
        });
        assertTrue(poll(() -> onEdt(() -> own.equals(session.getAction().getData()))), "the profile was not switched to");
        assertTrue(poll(() -> itemLabelled(own) == null), "the profile list stays open");
    }

    /** An empty name makes no profile: findPlayer gives none, and the current player stays. */
    @Test
    @Order(3)
    void emptyProfileNameIsRefused() throws Exception {
        Game game = RunningProgram.game();
        GameScreen2 session = game.getSession();
        assertTrue(poll(() -> game.getPreferences().get(Setting.VERSION) != null), "the start seated no player");
        Action2 own = onEdt(session::getAction);
        logIn(game, "  ");
        assertEquals(own, onEdt(session::getAction));
        assertFalse(onEdt(() -> session.getPlayerNames().contains("")));
    }

    /** Rule variants: a rule set kept in the game's registry and picked for the table, as the picker hands it on
     * (Dispatcher.submitRules), rules the game that tab 3's start item begins: a variant without jokers deals from a
     * deck that holds none. */
    @Test
    @Order(4)
    void pickedRuleVariantRulesTheNextGame() throws Exception {
        Game game = RunningProgram.game();
        SettingsBuilder builder = new SettingsBuilder(onEdt(() -> game.getScreen().getSettings())).setName("no jokers");
        builder.clearFlags();
        for (ActionType flag : onEdt(() -> game.getScreen().getSettings().getFlags())) {
            if (flag != ActionType.JOKERS) {
                builder.addFlag(flag);
            }
        }
        game.getItemRegistry().store(builder.toSettings());

        SwingUtilities.invokeAndWait(() -> game.getListener().onGroupSelected(game.getItemRegistry().getEntry("no jokers")));
        click(buttonOf(StartButtonAction.class));
        assertTrue(poll(() -> onEdt(() -> game.getScreen().getBoard().getRack(0).getTiles().size() == 14)), "no game started");
        assertEquals("no jokers", onEdt(() -> game.getScreen().getSettings().getKey()));
        // read under the game's lock, between two steps of the computer seats' turns
        List<TilePiece> tiles = new ArrayList<>();
        synchronized (game.getLock()) {
            tiles.addAll(game.getScreen().getBoard().getDrawPile().getTiles());
            for (int i = 0; i < 4; i++) {
                tiles.addAll(game.getScreen().getBoard().getRack(i).getTiles());
            }
            for (TileGroup meld : game.getScreen().getBoard().getTable().getGroups()) {
                tiles.addAll(meld.getTiles());
            }
        }
        assertTrue(tiles.size() > 100);
        assertFalse(tiles.stream().anyMatch(t -> t.getTileType().isJoker()));
    }

    /** Save and load: in a started game, Ctrl+I on the board writes the board under the player's name into the data
     * folder; Ctrl+N reads that file back, and neither key raises an error on any thread or stops the game loop. */
    @Test
    @Order(5)
    void saveKeyWritesTheBoardAndLoadKeyRunsWithoutError() throws Exception {
        Game game = RunningProgram.game();
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            if (!onEdt(() -> game.getScreen().isInGame())) {
                click(buttonOf(StartButtonAction.class));
            }
            assertTrue(poll(() -> onEdt(() -> game.getScreen().getBoard().getRack(0).getTiles().size() == 14)), "no game started");
            File saved = new File(game.getSettings().getSaveDir(), onEdt(() -> game.getUser().getData()));
            saved.delete();

            press(game, KeyEvent.VK_I);
            assertTrue(poll(() -> saved.isFile() && saved.length() > 0), "Ctrl+I wrote no board file");
            press(game, KeyEvent.VK_N);
            assertEquals(14, (int) onEdt(() -> game.getScreen().getBoard().getRack(0).getTiles().size()));
            assertEquals(new ArrayList<Throwable>(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Presses Ctrl and the key on the board view as the keyboard would, once no popup covers the board, and waits
     * until the game loop has taken the press and the release (the key's action has run by then). */
    private static void press(Game game, int code) throws Exception {
        assertTrue(poll(() -> game.getPreferences().get(Setting.VERSION) != null));
        synchronized (game.getLock()) {
            game.getPopups().clearActiveOverlay(OverlayManager.getActiveOverlay(game.getPopups()));
        }
        Component view = onEdt(() -> {
            for (Component c : all(RunningProgram.window())) {
                if (Arrays.asList(c.getKeyListeners()).contains(game.getInput())) {
                    return c;
                }
            }
            return null;
        });
        assertNotNull(view);
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
            SwingUtilities.invokeAndWait(() -> view.dispatchEvent(
                    new KeyEvent(view, id, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
            for (int frames = 0; frames < 2; frames++) {
                long frame = game.getMenus().getLastNanos();
                assertTrue(poll(() -> game.getMenus().getLastNanos() != frame), "the game loop did not take the key");
            }
        }
    }

    private static AbstractButton buttonOf(Class<?> action) throws Exception {
        AbstractButton button = onEdt(() -> {
            for (Component c : all(RunningProgram.window())) {
                if (c instanceof AbstractButton) {
                    for (ActionListener l : ((AbstractButton) c).getActionListeners()) {
                        if (action.isInstance(l)) {
                            return (AbstractButton) c;
                        }
                    }
                }
            }
            return null;
        });
        assertNotNull(button, action.getSimpleName() + " has no button");
        return button;
    }

    private static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static Component itemLabelled(String text) throws Exception {
        return onEdt(() -> {
            for (Component c : all(RunningProgram.window().getRootPane())) {
                if (c instanceof JLabel && text.equals(((JLabel) c).getText()) && c.isShowing()
                        && c.getParent() instanceof HoverPanel) {
                    return c;
                }
            }
            return null;
        });
    }

    private static List<Component> all(Container root) {
        List<Component> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            found.add(c);
            if (c instanceof Container) {
                found.addAll(all((Container) c));
            }
        }
        return found;
    }

    private static boolean poll(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
