package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The other items of the three tabs: each, clicked as a user would, does its class's work. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TabItemsTest {
    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    private static <T> T onEdt(Callable<T> work) throws Exception {
        game();
        return RunningProgram.onEdt(work);
    }

    /** Polls (on the event thread) until the value is there, or fails after ten seconds. */
    private static <T> T await(String what, Callable<T> probe) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            T value = onEdt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(what);
            }
            Thread.sleep(50);
        }
    }

    /** The toolbar item of exactly the given class in the tabs (a subclass is another item). */
    @SuppressWarnings("unchecked")
    private static <T extends TrackedComponent> T item(Class<T> type) throws Exception {
        for (TrackedComponent c : TabbedPaneManager.trackedSetOf(game().getMenu())) {
            if (c.getClass() == type) {
                return (T) c;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not in the tabs");
    }

    /** Clicks the item's button as a user does; a dialog it opens may block, so the click is not awaited. */
    private static void click(TrackedComponent item) throws Exception {
        await("the item is enabled", () -> item.getComponent().isEnabled());
        SwingUtilities.invokeLater(() -> ((AbstractButton) item.getComponent()).doClick());
    }

    private static <T extends Component> List<T> find(Container in, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    private static JDialog dialogHolding(Class<? extends Component> type) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !find((Container) w, type).isEmpty()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static void closeOverlays() throws Exception {
        onEdt(() -> {
            game().getOverlayManager().dismissAll();
            return null;
        });
    }

    /** Tab 1: the menu item opens its page; an entry of it opens the modal dialog with its message and button. */
    @Test
    void panelFactoryEntryOpensMenuDialogWithItsComponents() throws Exception {
        click(item(PanelFactory.class));
        HoverPanel entry = await("the menu page shows its two entries", () -> {
            for (JScrollPane pane : find(game().getGlassPane(), JScrollPane.class)) {
                List<HoverPanel> entries = find(pane, HoverPanel.class);
                if (pane.isShowing() && entries.size() == 2) {
                    return entries.get(0);
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            long now = System.currentTimeMillis();
            entry.dispatchEvent(new MouseEvent(entry, MouseEvent.MOUSE_ENTERED, now, 0, 1, 1, 0, false));
            entry.dispatchEvent(new MouseEvent(entry, MouseEvent.MOUSE_RELEASED, now, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
        JDialog dialog = await("the menu dialog opens", () -> showing(MenuDialog.class));
        assertTrue(dialog.isModal());
        JButton ok = onEdt(() -> find(dialog, JOptionPane.class).isEmpty() ? null : find(dialog, JButton.class).get(0));
        assertNotNull(ok, "the dialog shows its message and button");
        SwingUtilities.invokeLater(ok::doClick);
        await("its button closes it", () -> !dialog.isDisplayable());
        closeOverlays();
    }

    /** Tab 3: the help item asks for the help contents; the answer cancel leaves the help setting as it was. */
    @Test
    void turnControlActionAsksForTheHelpContents() throws Exception {
        String before = game().getPreferences().getString(Setting.HELP);
        click(item(TurnControlAction.class));
        JDialog dialog = await("the help prompt opens", () -> dialogHolding(JOptionPane.class));
        onEdt(() -> {
            find(dialog, JOptionPane.class).get(0).setValue(JOptionPane.CANCEL_OPTION);
            return null;
        });
        await("the prompt closes", () -> !dialog.isShowing());
        assertEquals(before, game().getPreferences().getString(Setting.HELP));
    }

    /** Tab 3: the report item opens the bug report form. */
    @Test
    void turnExtraActionOpensTheBugReport() throws Exception {
        click(item(TurnExtraAction.class));
        JDialog dialog = await("the report form opens", () -> dialogHolding(CardPanel.class));
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    /** Tab 3: while no overlay shows and the game's actions are ready (a game running or not), the welcome item
     * shows the welcome page over the board. */
    @Test
    void enabledStateButtonShowsTheWelcome() throws Exception {
        closeOverlays();
        click(item(EnabledStateButton.class));
        await("the welcome page shows", () -> OverlayManager.getActiveOverlay(game().getOverlayManager()) != null);
        closeOverlays();
    }

    /** Tab 2: the status item shows its message over the board. */
    @Test
    void menuScreenShowsItsMessage() throws Exception {
        closeOverlays();
        click(item(MenuScreen.class));
        await("the message shows", () -> OverlayManager.getActiveOverlay(game().getOverlayManager()) != null);
        closeOverlays();
    }

    /** Tab 2: the menu item hides the tabs' toolbars (kept in the settings); clicked again it shows them. */
    @Test
    void settingsMenuActionHidesAndShowsTheToolbars() throws Exception {
        // the start sets the tabs by the setting once; a toggle before then is undone by it
        await("the start has ended", () -> game().getPreferences().get(Setting.VERSION) != null);
        boolean hidden = game().getPreferences().getBoolean(Setting.HIDE_MENU);
        SettingsMenuAction item = item(SettingsMenuAction.class);
        click(item);
        await("the setting turns", () -> game().getPreferences().getBoolean(Setting.HIDE_MENU) != hidden);
        await("the tabs follow", () -> TabbedPaneManager.isActiveOf(game().getMenu()) != hidden);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) item.getComponent()).doClick());
        await("the tabs are back", () -> TabbedPaneManager.isActiveOf(game().getMenu()) == hidden);
        assertEquals(hidden, game().getPreferences().getBoolean(Setting.HIDE_MENU));
    }

    /** Tab 2: the tidy item turns the tidying of the table on and off (its command applied by CommandListener). */
    @Test
    void settingsToggleActionTurnsTheTidying() throws Exception {
        boolean tidy = game().getPreferences().getBoolean(Setting.AUTO_TIDY_TABLE);
        SettingsToggleAction item = item(SettingsToggleAction.class);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) item.getComponent()).doClick());
        assertEquals(!tidy, game().getPreferences().getBoolean(Setting.AUTO_TIDY_TABLE));
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) item.getComponent()).doClick());
        assertEquals(tidy, game().getPreferences().getBoolean(Setting.AUTO_TIDY_TABLE));
    }

    /** Starts a game through the start item of tab 3, if none runs. */
    private static void inGame() throws Exception {
        if (!game().getScreen().isInGame()) {
            click(item(StartButtonAction.class));
        }
        await("a game runs", () -> game().getScreen().isInGame());
    }

    /** Tab 2, during a game (these run last: they start a game): the tutorial item shows the tutorial layer over the board. */
    @Test
    @Order(Integer.MAX_VALUE - 1)
    void mainMenuScreenShowsTheTutorial() throws Exception {
        inGame();
        click(item(MainMenuScreen.class));
        await("the tutorial shows", () -> game().getOverlayManager().hasOwner(TutorialOverlay.KEY));
        closeOverlays();
    }

    /** Tab 2, at a table: the session item opens the session's window: the players with their scores, sorted by a column. */
    @Test
    @Order(Integer.MAX_VALUE - 1)
    void sessionPanelOpensTheSessionDialog() throws Exception {
        inGame();
        click(item(SessionPanel.class));
        SessionDialog dialog = await("the session dialog opens", () -> showing(SessionDialog.class));
        int seats = game().getScreen().getRack().occupiedSlots().length;
        List<ToggleLabel> labels = await("it lists the seated players under its column labels", () -> {
            List<ToggleLabel> found = find(dialog, ToggleLabel.class);
            return find(dialog, JLabel.class).size() == 5 * (1 + seats) ? found : null;
        });
        assertEquals(SortOrder.values().length, labels.size());
        ToggleLabel wins = labels.get(1);
        onEdt(() -> {
            wins.dispatchEvent(new MouseEvent(wins, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
            return null;
        });
        assertTrue(onEdt(() -> find(dialog, JLabel.class).size() == 5 * (1 + seats) && !labels.get(0).getText().equals(wins.getText())),
                "a column label sorts the list by its column");
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    /** A started game at the user's turn, the board still: the turn items follow it. */
    private static void myTurn() throws Exception {
        inGame();
        closeOverlays();
        GameScreen2 screen = game().getScreen();
        await("a seat has the turn", () -> screen.getCurrentPlayer() >= 0);
        // the computer seats take their turns by themselves: the user's turn comes; taking it from a seat that is
        // still playing would have that seat's end move it on under the test
        RunningProgram.poll(() -> screen.isMyTurn() && screen.getPhase() instanceof MeldTurnState && !screen.isAnimating() ? Boolean.TRUE : null);
        synchronized (game().getLock()) {
            if (!screen.isMyTurn() || !screen.getPhase().isActive()) {
                screen.selectPlayer(screen.getRack().getStart());
            }
        }
        await("the user's turn", () -> game().getScreen().isMyTurn() && game().getScreen().getPhase().isActive()
                && !game().getScreen().isAnimating());
    }

    /** Tab 2, during the user's turn: the turn state item shows the state of the game in a page over the board. */
    @Test
    @Order(Integer.MAX_VALUE - 1)
    void turnStateListenerShowsTheGameState() throws Exception {
        myTurn();
        click(item(TurnStateListener.class));
        await("the state page shows", () -> OverlayManager.getActiveOverlay(game().getOverlayManager()) != null);
        closeOverlays();
    }

    /** Tab 2, during the user's turn with a change kept: the undo item's page takes the change back. */
    @Test
    @Order(Integer.MAX_VALUE - 1)
    void turnIndicatorTakesBackAChange() throws Exception {
        myTurn();
        GameScreen2 screen = game().getScreen();
        final TilePiece five;
        synchronized (game().getLock()) {
            screen.getHistory().push(screen);
            // a tile from the pile, so that the rack surely changes
            List<TilePiece> pile = screen.getBoard().getDrawPile().tiles;
            five = pile.remove(pile.size() - 1);
            screen.getBoard().getRack(screen.getRack().getStart()).addTiles(java.util.Collections.singleton(five));
            screen.getHistory().push(screen);
            screen.onEnd();
        }
        click(item(TurnIndicator.class));
        HoverPanel undo = await("the page offers undo", () -> {
            for (JScrollPane pane : find(game().getGlassPane(), JScrollPane.class)) {
                List<HoverPanel> entries = find(pane, HoverPanel.class);
                if (pane.isShowing() && entries.size() > 1) {
                    return entries.get(1);
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            long now = System.currentTimeMillis();
            undo.dispatchEvent(new MouseEvent(undo, MouseEvent.MOUSE_ENTERED, now, 0, 1, 1, 0, false));
            undo.dispatchEvent(new MouseEvent(undo, MouseEvent.MOUSE_RELEASED, now, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
        await("the change is taken back", () -> !screen.getBoard().getRack(screen.getRack().getStart()).getTiles().contains(five));
        closeOverlays();
    }

    /** The end of a game (run last: it ends the game): when the user's seat has played out its tiles, the round
     * ends, and the winner's seat is shown over the board with its tiles on the final board. */
    @Test
    @Order(Integer.MAX_VALUE)
    void gameEndShowsTheWinnersSeat() throws Exception {
        myTurn();
        GameScreen2 screen = game().getScreen();
        int me = screen.getRack().getStart();
        synchronized (game().getLock()) {
            Rack rack = screen.getBoard().getRack(me);
            rack.takeTiles(new ArrayList<TilePiece>(rack.getTiles()));
            assertTrue(screen.checkGameOver());
        }
        await("the game is over", () -> !screen.isInGame());
        assertEquals(me, screen.getRack().getWinner());
        await("the winner's seat shows", () -> OverlayManager.getActiveOverlay(game().getOverlayManager()) != null);
        closeOverlays();
    }
}
