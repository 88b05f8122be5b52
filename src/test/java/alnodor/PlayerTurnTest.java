package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The player's own turn: meld rules, undo and redo, the rack's sort, the keys, on the running program. */
class PlayerTurnTest {
    private static Game game() throws Exception {
        game = RunningProgram.game();
        return game;
    }

    private static TilePiece tile(int suit, int rank) {
        return TilePiece.ofTileType(Constants.of(suit, rank), 0);
    }

    private static Game game;

    private static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The component the game's key and mouse listener sits on. */
    private static Component inputView(Component c, KeyListener input) {
        for (KeyListener l : c.getKeyListeners()) {
            if (l == input) {
                return c;
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = inputView(child, input);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes the welcome popup that the start shows: keys do nothing while a popup shows. */
    private static void closeWelcome() throws Exception {
        waitFor(() -> game.getPreferences().get(Setting.VERSION) != null);
        OverlayManager popups = game().getPopups();
        synchronized (game().getLock()) {
            popups.clearActiveOverlay(OverlayManager.getActiveOverlay(popups));
        }
    }

    /** Presses and releases a key on the game's view, as the keyboard would. */
    private static void press(int code, int modifiers) throws Exception {
        closeWelcome();
        Component view = inputView(RunningProgram.window(), game().getInput());
        assertNotNull(view);
        SwingUtilities.invokeAndWait(() -> {
            long now = System.currentTimeMillis();
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, now, modifiers, code, KeyEvent.CHAR_UNDEFINED));
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_RELEASED, now, modifiers, code, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Rules: a group takes only a tile of its value in a suit it lacks; a run takes no tile at its ends while the
     * feature bits that allow it are off, as they are without a licence. */
    @Test
    void meldTakesOnlyFittingTiles() throws Exception {
        Config rules = game().getScreen();
        TileGroup group = new NormalizedGroup(rules, Arrays.asList(tile(0, 7), tile(1, 7)));
        assertTrue(group.canAddTile(tile(2, 7)));
        assertFalse(group.canAddTile(tile(0, 7)));
        assertFalse(group.canAddTile(tile(2, 8)));

        TileGroup run = new NormalizedGroup(rules, Arrays.asList(tile(0, 3), tile(0, 4)));
        assertFalse(run.canAddTile(tile(1, 5)));
        assertFalse(run.canAddTile(tile(0, 9)));
        assertEquals(Config3.settings.isEnabled(60) && Config3.settings.isEnabled(62), run.canAddTile(tile(0, 5)));
    }

    private static boolean holds(Placement2 state, TilePiece tile) {
        return state.getBoardData().getRack(0).getTiles().contains(tile);
    }

    /** Undo: each changed board is kept; undo and redo step through them; a new change drops what could be redone. */
    @Test
    void undoAndRedoStepThroughCheckpoints() throws Exception {
        GameScreen2 screen = game().getScreen();
        UndoHistory history = new UndoHistory();
        TilePiece five = tile(0, 5);

        history.push(screen);
        screen.getBoard().getRack(0).addTiles(Collections.singleton(five));
        history.push(screen);
        assertTrue(history.availableActions().contains(UndoAction.UNDO));
        assertFalse(history.availableActions().contains(UndoAction.REDO));

        assertFalse(holds(history.navigate(UndoAction.UNDO), five));
        assertTrue(history.availableActions().contains(UndoAction.REDO));
        assertTrue(holds(history.navigate(UndoAction.REDO), five));

        history.navigate(UndoAction.UNDO);
        screen.getBoard().getRack(0).addTiles(Collections.singleton(tile(0, 6)));
        history.push(screen);
        assertFalse(history.availableActions().contains(UndoAction.REDO));
        screen.getBoard().getRack(0).takeTiles(new ArrayList<TilePiece>(screen.getBoard().getRack(0).getTiles()));
    }

    /** Keys: Ctrl+Z takes back the last change of the board kept in the game's undo history, Ctrl+Y puts it back. */
    @Test
    void undoAndRedoKeysStepTheBoard() throws Exception {
        GameScreen2 screen = game().getScreen();
        Rack rack = screen.getBoard().getRack(screen.getRack().getStart());
        TilePiece five = tile(2, 5);
        synchronized (game().getLock()) {
            screen.getHistory().clear2();
            screen.getHistory().push(screen);
            rack.addTiles(Collections.singleton(five));
            screen.getHistory().push(screen);
        }
        try {
            press(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> !screen.getBoard().getRack(screen.getRack().getStart()).getTiles().contains(five));
            press(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> screen.getBoard().getRack(screen.getRack().getStart()).getTiles().contains(five));
        } finally {
            synchronized (game().getLock()) {
                screen.getHistory().clear2();
                Rack now = screen.getBoard().getRack(screen.getRack().getStart());
                now.takeTiles(new ArrayList<TilePiece>(now.getTiles()));
            }
        }
    }

    /** The rack in the order its sort lays it out: row by row, column by column. */
    private static List<TilePiece> sorted(List<TilePiece> rack) throws Exception {
        HandArranger arranger = new HandArranger(game());
        arranger.arrange(rack, 30);
        List<TilePiece> order = new ArrayList<TilePiece>(rack);
        order.sort(Comparator.comparing((TilePiece t) -> arranger.positionOf(t).getYOffset())
                .thenComparing(t -> arranger.positionOf(t).getXOffset()));
        return order;
    }

    /** Rack: its sort keys (Ctrl+K by suit, Ctrl+L by value, Ctrl+H by hand) set the sort, and the sort lays the
     * tiles out by suit then value, or by value then suit. */
    @Test
    void sortKeysReorderTheRack() throws Exception {
        Bundle prefs = game().getPreferences();
        Object mode = prefs.get(Setting.HAND_SORT_MODE);
        Object bySuit = prefs.get(Setting.HAND_SORT_SORT_BY_SUIT);
        Object melds = prefs.get(Setting.HAND_SORT_SORT_ISO_MELDS);
        try {
            prefs.set(Setting.HAND_SORT_SORT_ISO_MELDS, Boolean.FALSE);
            List<TilePiece> rack = Arrays.asList(tile(1, 2), tile(0, 9), tile(1, 1), tile(0, 2));

            press(KeyEvent.VK_K, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> prefs.get(Setting.HAND_SORT_MODE) == SortMode.SORTED
                    && prefs.isEnabled(Setting.HAND_SORT_SORT_BY_SUIT));
            assertEquals(Arrays.asList(rack.get(3), rack.get(1), rack.get(2), rack.get(0)), sorted(rack));

            press(KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> !prefs.isEnabled(Setting.HAND_SORT_SORT_BY_SUIT));
            assertEquals(Arrays.asList(rack.get(2), rack.get(3), rack.get(0), rack.get(1)), sorted(rack));

            press(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> prefs.get(Setting.HAND_SORT_MODE) == SortMode.MANUAL);
        } finally {
            prefs.set(Setting.HAND_SORT_MODE, mode);
            prefs.set(Setting.HAND_SORT_SORT_BY_SUIT, bySuit);
            prefs.set(Setting.HAND_SORT_SORT_ISO_MELDS, melds);
        }
    }
}
