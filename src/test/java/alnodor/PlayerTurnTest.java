package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The player's own turn: meld rules, undo and redo, the rack's sort, the keys, on the running program. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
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
        OverlayManager popups = game().getPopups();
        waitFor(() -> game.getPreferences().get(Setting.VERSION) != null);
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
        synchronized (game().getLock()) {
            screen.getBoard().getRack(0).takeTiles(new ArrayList<TilePiece>(screen.getBoard().getRack(0).getTiles()));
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

    /** Keys: Ctrl+A shows the game's log window, also after the user has closed it. */
    @Test
    void logKeyShowsTheLogWindowAgainAfterItIsClosed() throws Exception {
        press(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
        JDialog log = RunningProgram.poll(() -> RunningProgram.findShowing(JDialog.class,
                d -> RunningProgram.find(d, JTextArea.class, t -> true) != null));
        assertNotNull(log);
        SwingUtilities.invokeAndWait(() -> log.dispatchEvent(new WindowEvent(log, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !log.isShowing());
        press(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
        waitFor(log::isShowing);
        SwingUtilities.invokeAndWait(() -> log.setVisible(false));
    }

    /** The rack as the user sees it, row by row, column by column: suit and value of each tile but jokers. */
    private static List<Integer> shown(boolean bySuit) {
        synchronized (game0().getLock()) {
            Map<TilePiece, RackEntry> entries = MeldPanel.entriesOf(game.getScreen().getBoard2().getTileArea());
            List<TilePiece> order = new ArrayList<TilePiece>(entries.keySet());
            order.removeIf(t -> t.getTileType().isJoker());
            order.sort(Comparator.comparing((TilePiece t) -> RackEntry.nodeOf(entries.get(t)).getBounds().getY())
                    .thenComparing(t -> RackEntry.nodeOf(entries.get(t)).getBounds().getX()));
            List<Integer> keys = new ArrayList<Integer>();
            for (TilePiece t : order) {
                int suit = t.getTileType().getSuit(), rank = t.getTileType().getRank();
                keys.add(bySuit ? suit * 100 + rank : rank * 100 + suit);
            }
            return keys;
        }
    }

    private static boolean ordered(List<Integer> keys) {
        List<Integer> sorted = new ArrayList<Integer>(keys);
        Collections.sort(sorted);
        return keys.size() > 1 && keys.equals(sorted);
    }

    /** Rack: its sort keys (Ctrl+K by suit, Ctrl+L by value, Ctrl+H by hand) set the sort, and the rack as shown lays
     * the tiles out by suit then value, or by value then suit; each tile's view keeps the tile it is drawn with. */
    @Test
    @Order(6)
    void sortKeysReorderTheRack() throws Exception {
        Bundle prefs = game().getPreferences();
        Object mode = prefs.get(Setting.HAND_SORT_MODE);
        Object bySuit = prefs.get(Setting.HAND_SORT_SORT_BY_SUIT);
        Object melds = prefs.get(Setting.HAND_SORT_SORT_ISO_MELDS);
        try {
            myTurn();
            prefs.set(Setting.HAND_SORT_SORT_ISO_MELDS, Boolean.FALSE);
            press(KeyEvent.VK_K, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> prefs.get(Setting.HAND_SORT_MODE) == SortMode.SORTED
                    && prefs.isEnabled(Setting.HAND_SORT_SORT_BY_SUIT) && ordered(shown(true)));
            assertTrue(locked(() -> ((Map<TilePiece, RackEntry>) MeldPanel.entriesOf(game.getScreen().getBoard2().getTileArea())).entrySet().stream()
                    .allMatch(e -> RackEntry.nodeOf(e.getValue()).model.getProperty(ComponentProperty.TILE) == e.getKey())));

            press(KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> !prefs.isEnabled(Setting.HAND_SORT_SORT_BY_SUIT) && ordered(shown(false)));

            press(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK);
            waitFor(() -> prefs.get(Setting.HAND_SORT_MODE) == SortMode.MANUAL);
        } finally {
            prefs.set(Setting.HAND_SORT_MODE, mode);
            prefs.set(Setting.HAND_SORT_SORT_BY_SUIT, bySuit);
            prefs.set(Setting.HAND_SORT_SORT_ISO_MELDS, melds);
        }
    }

    /** Board geometry: the zoom fits the board and the rack under it into the view and stays there, frame after
     * frame; the board takes the view's width. */
    @Test
    void boardFitsTheViewAtThePreferredZoom() throws Exception {
        Game g = game();
        closeWelcome();
        waitFor(() -> g.getBoard() != null);
        Thread.sleep(500);
        synchronized (g.getLock()) {
            ZoomController zoom = g.getBoard().getRefresher();
            assertEquals(zoom.getPreferredZoom(), zoom.getZoomLevel());
            Vec2 view = g.getLayout().getMaxSize();
            FloatRect board = g.getBoard().getHandPanel().getBounds();
            assertTrue(board.getWidth() > view.getX() / 2 && board.getX() + board.getWidth() <= view.getX());
            assertTrue(board.getHeight() > view.getY() / 2 && board.getY() + board.getHeight() <= view.getY());
        }
    }

    /** The toolbar button whose work is done by an action of exactly the given class. */
    private static AbstractButton button(Component c, Class<?> type) {
        return RunningProgram.find(c, AbstractButton.class,
                b -> java.util.Arrays.stream(b.getActionListeners()).anyMatch(l -> l.getClass() == type));
    }

    /** Reads the game under its lock, as the game loop changes it (never on the event thread, which takes no lock). */
    private static boolean locked(BooleanSupplier check) throws Exception {
        synchronized (game().getLock()) {
            return check.getAsBoolean();
        }
    }

    private static Game game0() {
        try {
            return game();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a game from the start item and waits for the user's turn, the view ready for input. */
    private static GameScreen2 myTurn() throws Exception {
        closeWelcome();
        GameScreen2 screen = game().getScreen();
        if (!screen.isInGame()) {
            AbstractButton start = button(RunningProgram.window(), StartButtonAction.class);
            assertNotNull(start);
            SwingUtilities.invokeAndWait(start::doClick);
        }
        long deadline = System.currentTimeMillis() + 60000;
        while (!locked(() -> screen.isInGame() && screen.isMyTurn() && screen.getBoard2().isReady() && screen.getPhase() instanceof MeldTurnState)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(locked(() -> screen.isMyTurn() && screen.getBoard2().isReady()));
        return screen;
    }

    /** A whole pixel inside the bounds, in the board view. */
    private static int[] pixel(FloatRect b) {
        return new int[] {(int) Math.ceil(b.getX()), (int) Math.ceil(b.getY())};
    }

    private static void mouse(int id, int[] at) throws Exception {
        Component view = inputView(RunningProgram.window(), game().getInput());
        SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, at[0], at[1], 1, false, MouseEvent.BUTTON1)));
        Thread.sleep(300);
    }

    /** Drags with the mouse from one pixel of the board view to another, as the user would. */
    private static void drag(int[] from, int[] to) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, from);
        mouse(MouseEvent.MOUSE_DRAGGED, new int[] {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
        mouse(MouseEvent.MOUSE_DRAGGED, to);
        mouse(MouseEvent.MOUSE_RELEASED, to);
    }

    /** A whole pixel of the rack tile, read under the game's lock. */
    private static int[] inRack(GameScreen2 screen, TilePiece tile) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            synchronized (game().getLock()) {
                RackEntry entry = (RackEntry) MeldPanel.entriesOf(screen.getBoard2().getTileArea()).get(tile);
                if (entry != null) {
                    return pixel(RackEntry.nodeOf(entry).getBounds());
                }
            }
            assertTrue(System.currentTimeMillis() < deadline, "the tile does not stand in the rack");
            Thread.sleep(50);
        }
    }

    /** A whole pixel of the table tile, read under the game's lock. */
    private static int[] onTable(GameScreen2 screen, TilePiece tile) throws Exception {
        synchronized (game().getLock()) {
            Vec2 at = screen.getBoard2().getHandPanel().getTileSize(tile);
            return pixel(new FloatRect(at.getX(), at.getY(), 1, 1));
        }
    }

    /** The meld on the board that holds the tile, or null. */
    private static List<TilePiece> meldOf(GameScreen2 screen, TilePiece tile) throws Exception {
        synchronized (game().getLock()) {
            for (TileGroup meld : screen.getBoard().getTable().getGroups()) {
                if (meld.getTiles().contains(tile)) {
                    return new ArrayList<TilePiece>(meld.getTiles());
                }
            }
        }
        return null;
    }

    /** A free pixel of the board, under all melds laid out. */
    private static int[] freeSpot(GameScreen2 screen) throws Exception {
        synchronized (game().getLock()) {
            FloatRect board = screen.getBoard2().getHandPanel().getBounds();
            return new int[] {(int) (board.getX() + board.getWidth() / 2), (int) (board.getY() + board.getHeight() - 60)};
        }
    }

    /** Gives the user's rack three tiles of one high value (enough to open) in three suits, taken from the rack itself
     * or the draw pile (a rack tile goes into the pile in exchange), and shows the rack anew. */
    private static List<TilePiece> groupInRack(GameScreen2 screen) throws Exception {
        synchronized (game().getLock()) {
            Rack rack = screen.getBoard().getRack(screen.getRack().getStart());
            List<TilePiece> pile = screen.getBoard().getDrawPile().getTiles();
            List<TilePiece> group = new ArrayList<TilePiece>();
            List<Integer> suits = new ArrayList<Integer>();
            List<TilePiece> candidates = new ArrayList<TilePiece>(rack.getTiles());
            candidates.addAll(pile);
            // the highest value of which three suits are left off the table
            for (int rank = 13; group.size() < 3 && rank >= 10; rank--) {
                group.clear();
                suits.clear();
                for (TilePiece t : candidates) {
                    if (group.size() < 3 && !t.getTileType().isJoker() && t.getTileType().getRank() == rank
                            && !suits.contains(t.getTileType().getSuit())) {
                        group.add(t);
                        suits.add(t.getTileType().getSuit());
                    }
                }
            }
            assertEquals(3, group.size());
            for (TilePiece t : group) {
                if (!rack.getTiles().contains(t)) {
                    TilePiece out = null;
                    for (TilePiece r : rack.getTiles()) {
                        if (!group.contains(r)) {
                            out = r;
                        }
                    }
                    rack.takeTiles(new ArrayList<TilePiece>(Collections.singleton(out)));
                    pile.set(pile.indexOf(t), out);
                    rack.addTiles(Collections.singleton(t));
                }
            }
            screen.getBoard2().refreshViews();
            return group;
        }
    }

    /** Drag and drop on the user's turn: a rack tile dropped on free board space starts a meld, one dropped back on the
     * rack stays there, one dropped on the meld joins it; undo (Ctrl+Z) takes the last move back and redo (Ctrl+Y) puts
     * it back, as the smart undo (Ctrl+Shift+Z) does from an invalid table; Enter does not end the turn while the meld is
     * invalid (two tiles), and ends it once the group is valid. */
    @Test
    @Order(2)
    void validGroupEndsTheTurnAnInvalidMeldDoesNot() throws Exception {
        GameScreen2 screen = myTurn();
        Rack rack = screen.getBoard().getRack(screen.getRack().getStart());
        List<TilePiece> group = groupInRack(screen);
        int[] rackEnd;
        synchronized (game().getLock()) {
            FloatRect shelf = screen.getBoard2().getTileArea().getBounds();
            rackEnd = pixel(new FloatRect(shelf.getX() + shelf.getWidth() - 4, shelf.getY(), 1, shelf.getHeight()));
        }
        int[] spot = freeSpot(screen);
        drag(inRack(screen, group.get(0)), spot);
        waitFor(() -> group.subList(0, 1).equals(meld(screen, group.get(0))) && !rack.getTiles().contains(group.get(0)));
        drag(inRack(screen, group.get(1)), rackEnd);
        waitFor(() -> screen.getTiles().isEmpty() && rack.getTiles().contains(group.get(1)) && meld(screen, group.get(1)).isEmpty());
        drag(inRack(screen, group.get(1)), spot);
        waitFor(() -> meld(screen, group.get(0)).size() == 2 && meld(screen, group.get(0)).contains(group.get(1)));

        press(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK);
        waitFor(() -> meld(screen, group.get(0)).size() == 1 && mine(screen).contains(group.get(1)));
        press(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
        waitFor(() -> meld(screen, group.get(0)).size() == 2 && !mine(screen).contains(group.get(1)));

        press(KeyEvent.VK_ENTER, 0);
        Thread.sleep(1000);
        assertTrue(locked(() -> screen.isMyTurn() && meld(screen, group.get(0)).size() == 2));
        // the smart undo (Ctrl+Shift+Z) goes back from an invalid table to the last valid change, here the first kept
        press(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
        waitFor(() -> meld(screen, group.get(0)).size() == 1 && mine(screen).contains(group.get(1)));
        press(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
        waitFor(() -> meld(screen, group.get(0)).size() == 2);

        drag(inRack(screen, group.get(2)), spot);
        // read before the seats play: an opened seat may take tiles out of the group
        waitFor(() -> meld(screen, group.get(0)).containsAll(group));
        enterPassesTheTurn(screen);
    }

    /** The meld hint (Ctrl+Comma): with a group in the rack, the search lays out a meld of the rack's tiles on the board; the
     * table stays valid, the turn stays the user's and Enter then ends it. */
    @Test
    @Order(3)
    void hintLaysOutAMeldTheHandHolds() throws Exception {
        GameScreen2 screen = myTurn();
        groupInRack(screen);
        List<TilePiece> before = mine(screen);
        press(KeyEvent.VK_COMMA, KeyEvent.CTRL_DOWN_MASK);
        long deadline = System.currentTimeMillis() + 30000;
        while (mine(screen).size() == before.size() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        List<TilePiece> laid = new ArrayList<TilePiece>(before);
        laid.removeAll(mine(screen));
        assertFalse(laid.isEmpty(), "the hint laid out nothing");
        for (TilePiece tile : laid) {
            assertTrue(meld(screen, tile).size() >= 3, "a tile of the hint lies in no meld");
        }
        assertTrue(locked(() -> screen.isMyTurn() && !screen.isAnimating() && screen.getBoard().getTable().isComplete()));
        enterPassesTheTurn(screen);
    }

    /** Undo that takes a new meld off the table leaves the game going (redo lays it out again); F5 takes the turn's
     * moves back to the first one kept (the first move of a turn is kept only under a licence bit). */
    @Test
    @Order(4)
    void undoOfANewMeldAndResetOfTheTurn() throws Exception {
        GameScreen2 screen = myTurn();
        List<TilePiece> tiles = new ArrayList<TilePiece>(mine(screen).subList(0, 3));
        int[] spot = freeSpot(screen);
        for (int i = 0; i < 3; i++) {
            TilePiece tile = tiles.get(i);
            drag(inRack(screen, tile), new int[] {spot[0] + 300 * i - 300, spot[1] - (i > 0 ? 300 : 0)});
            waitFor(() -> meld(screen, tile).size() == 1);
        }
        press(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK);
        waitFor(() -> mine(screen).contains(tiles.get(2)));
        press(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
        waitFor(() -> meld(screen, tiles.get(2)).size() == 1);
        press(KeyEvent.VK_F5, 0);
        waitFor(() -> mine(screen).containsAll(tiles.subList(1, 3)) && meld(screen, tiles.get(0)).size() == 1);
    }

    /** Taking back: a tile laid this turn, even the first move that undo cannot take back (a tile alone, as the test
     * before leaves), is dragged from the table back onto the rack's tiles; with the table as it was, Enter then draws. */
    @Test
    @Order(5)
    void tilesLaidThisTurnGoBackToTheRack() throws Exception {
        GameScreen2 screen = myTurn();
        TilePiece tile = mine(screen).get(0);
        drag(inRack(screen, tile), freeSpot(screen));
        waitFor(() -> meld(screen, tile).size() == 1);
        List<TilePiece> laid = new ArrayList<TilePiece>();
        synchronized (game().getLock()) {
            for (TileGroup m : screen.getBoard().getTable().getGroups()) {
                if (m.size() < 3) {
                    laid.addAll(m.getTiles());
                }
            }
        }
        for (TilePiece t : laid) {
            drag(onTable(screen, t), inRack(screen, mine(screen).get(0)));
            waitFor(() -> mine(screen).contains(t) && meld(screen, t).isEmpty());
        }
        int held = mine(screen).size();
        enterPassesTheTurn(screen);
        waitFor(() -> mine(screen).size() == held + 1);
    }

    /** Drawing: Enter with nothing played takes one tile from the draw pile into the rack and the next seat plays. */
    @Test
    @Order(1)
    void enterDrawsOneTileAndPassesTheTurn() throws Exception {
        GameScreen2 screen = myTurn();
        int[] before = new int[2];
        synchronized (game().getLock()) {
            before[0] = mine(screen).size();
            before[1] = screen.getBoard().getDrawPile().getTiles().size();
        }
        enterPassesTheTurn(screen);
        waitFor(() -> mine(screen).size() == before[0] + 1
                && screen.getBoard().getDrawPile().getTiles().size() <= before[1] - 1);
    }

    /** Opening: in a new game, with the seats' melds worth 30 or more on the table as the user's turn begins, the user's own
     * group under 30 (three nines) laid beside them does not open the rack, and Enter does not end the turn. */
    @Test
    @Order(7)
    void ownGroupUnderThirtyDoesNotOpenBesideTheSeatsMelds() throws Exception {
        synchronized (game().getLock()) {
            game.getScreen().setInGame(false);
        }
        GameScreen2 screen = myTurn();
        int me = screen.getRack().getStart();
        List<TilePiece> nines;
        synchronized (game().getLock()) {
            screen.getBoard().getTable().addGroup(new NormalizedGroup(screen, seatsTiles(screen, 13)));
            nines = seatsTiles(screen, 9);
            screen.getBoard().getRack(me).addTiles(nines);
            screen.selectPlayer(me);
            screen.getBoard2().resetViews();
        }
        try {
            int[] spot = freeSpot(screen);
            for (TilePiece nine : nines) {
                drag(inRack(screen, nine), spot);
            }
            waitFor(() -> meld(screen, nines.get(0)).containsAll(nines));
            press(KeyEvent.VK_ENTER, 0);
            Thread.sleep(1000);
            assertTrue(locked(() -> screen.isMyTurn() && !screen.getBoard().getRack(me).isOpened() && meld(screen, nines.get(0)).size() == 3));
        } finally {
            synchronized (game().getLock()) {
                screen.setInGame(false);
            }
        }
    }

    /** Rearranging: once the user has opened in an earlier turn, a tile of a meld from an earlier turn dropped on the
     * rack, as the turn's first move, stays on the table as a meld of its own; another goes to free board. */
    @Test
    @Order(8)
    void openedUserMovesTilesOfEarlierMelds() throws Exception {
        synchronized (game().getLock()) {
            game.getScreen().setInGame(false);
        }
        GameScreen2 screen = myTurn();
        int me = screen.getRack().getStart();
        List<TilePiece> tens;
        synchronized (game().getLock()) {
            tens = seatsTiles(screen, 10);
            screen.getBoard().getTable().addGroup(new NormalizedGroup(screen, tens));
            screen.getBoard().getRack(me).markOpened();
            screen.selectPlayer(me);
            screen.getBoard2().resetViews();
        }
        try {
            drag(onTable(screen, tens.get(2)), inRack(screen, mine(screen).get(0)));
            waitFor(() -> meld(screen, tens.get(2)).size() == 1 && !mine(screen).contains(tens.get(2)));
            drag(onTable(screen, tens.get(1)), freeSpot(screen));
            waitFor(() -> !meld(screen, tens.get(1)).contains(tens.get(0)));
            assertTrue(locked(() -> screen.isMyTurn() && meld(screen, tens.get(0)).size() == 1));
        } finally {
            synchronized (game().getLock()) {
                screen.setInGame(false);
            }
        }
    }

    /** Takes three tiles of the value in three suits out of the draw pile and the computer seats' racks. */
    private static List<TilePiece> seatsTiles(GameScreen2 screen, int rank) {
        List<TilePiece> tiles = new ArrayList<TilePiece>();
        List<Integer> suits = new ArrayList<Integer>();
        for (int seat = -1; seat < 4; seat++) {
            Collection<TilePiece> from = seat < 0 ? screen.getBoard().getDrawPile().getTiles() : screen.getBoard().getRack(seat).getTiles();
            for (TilePiece t : new ArrayList<TilePiece>(from)) {
                if (seat != screen.getRack().getStart() && tiles.size() < 3 && !t.getTileType().isJoker() && t.getTileType().getRank() == rank
                        && !suits.contains(t.getTileType().getSuit())) {
                    tiles.add(t);
                    suits.add(t.getTileType().getSuit());
                    from.remove(t);
                }
            }
        }
        assertEquals(3, tiles.size());
        return tiles;
    }

    /** Presses Enter and waits until another seat has had the turn (the computer seats may give it back at once). */
    private static void enterPassesTheTurn(GameScreen2 screen) throws Exception {
        List<Integer> seats = new CopyOnWriteArrayList<Integer>();
        Painter turns = (s, change) -> seats.add(s.getCurrentPlayer());
        synchronized (game().getLock()) {
            screen.subscribeOne(turns, ChangeKind.TURN);
        }
        try {
            press(KeyEvent.VK_ENTER, 0);
            waitFor(() -> seats.stream().anyMatch(seat -> seat != screen.getRack().getStart()));
        } finally {
            synchronized (game().getLock()) {
                screen.subscribe(turns, EnumSet.noneOf(ChangeKind.class));
            }
        }
    }

    /** The tiles in the user's rack as the board now holds them. */
    private static List<TilePiece> mine(GameScreen2 screen) {
        try {
            synchronized (game().getLock()) {
                return new ArrayList<TilePiece>(screen.getBoard().getRack(screen.getRack().getStart()).getTiles());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<TilePiece> meld(GameScreen2 screen, TilePiece tile) {
        try {
            List<TilePiece> m = meldOf(screen, tile);
            return m == null ? Collections.<TilePiece>emptyList() : m;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
