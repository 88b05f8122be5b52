package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A game against computer players, from the running program: seats, deal, computer turns. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ComputerGameTest {
    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    /** The toolbar button whose work is done by an action of exactly the given class. */
    private static AbstractButton button(Component c, Class<?> type) {
        return RunningProgram.find(c, AbstractButton.class,
                b -> java.util.Arrays.stream(b.getActionListeners()).anyMatch(l -> l.getClass() == type));
    }

    /** Tiles in each of the four racks, then in the draw pile, read on the event thread. */
    private static int[] counts() throws Exception {
        int[] n = new int[5];
        SwingUtilities.invokeAndWait(() -> {
            GameSnapshot board = game0().getScreen().getBoard();
            for (int i = 0; i < 4; i++) {
                n[i] = board.getRack(i).getTiles().size();
            }
            n[4] = board.getDrawPile().getTiles().size();
        });
        return n;
    }

    private static Game game0() {
        try {
            return game();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Start: the start item seats the user and two computer players; each gets 14 tiles, the pile keeps the rest. */
    @Test
    @Order(1)
    void startSeatsThreeAndDealsTheTiles() throws Exception {
        game();
        AbstractButton start = button(RunningProgram.window(), StartButtonAction.class);
        assertNotNull(start);
        SwingUtilities.invokeAndWait(start::doClick);
        int[] n = counts();
        int[] onTable = new int[1];
        long deadline = System.currentTimeMillis() + 20000;
        while ((n[0] != 14 || n[1] == 0 || n[2] == 0 || n[0] + n[1] + n[2] + n[4] + onTable[0] != 106) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            // a computer seat that opens may already have drawn or laid out tiles
            SwingUtilities.invokeAndWait(() -> onTable[0] = game0().getScreen().getBoard().getTable().getPieces().size());
            n = counts();
        }
        assertEquals(3, game().getScreen().getRack().size2());
        assertEquals(14, n[0]);
        assertTrue(n[1] > 0 && n[2] > 0 && n[3] == 0);
        assertEquals(106, n[0] + n[1] + n[2] + n[4] + onTable[0]);
        assertTrue(game().getScreen().isInGame());
    }

    /** A state where seat 0 is to play, holding the given tiles (suit, value), with all tiles drawn. */
    private static GameState3 seatHolding(int[][] hand) throws Exception {
        GameState3 state = new GameState3(game().getScreen());
        state.setRack(new Rack2(game(), new Limits(0, 0), 0));
        state.setInGame(true);
        state.setBoard(GameSnapshot.createFor(state));
        List<TilePiece> pile = state.getBoard().getDrawPile().tiles;
        List<TilePiece> mine = new ArrayList<TilePiece>();
        for (int[] wanted : hand) {
            for (TilePiece tile : pile) {
                Constants type = tile.getTileType();
                if (!type.isJoker() && type.getSuit() == wanted[0] && type.getRank() == wanted[1] && !mine.contains(tile)) {
                    mine.add(tile);
                    break;
                }
            }
        }
        pile.removeAll(mine);
        state.getBoard().getRack(0).addTiles(mine);
        state.getBoard().getRack(1).addTiles(new ArrayList<TilePiece>(pile));
        pile.clear();
        state.selectPlayer(0);
        return state;
    }

    /** Computer player: it searches the hand of the seat to play, through the rules, for melds to lay out. */
    @Test
    @Order(2)
    void computerFindsMeldsOnlyWhereTheHandHasThem() throws Exception {
        GameState3 melds = seatHolding(new int[][] {{0, 11}, {0, 12}, {0, 13}, {1, 13}, {2, 13}, {3, 13}, {2, 1}});
        GameState3 scattered = seatHolding(new int[][] {{0, 2}, {1, 5}, {2, 9}, {3, 12}, {0, 7}});
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            assertTrue(Config2.check(melds, null));
            assertFalse(Config2.check(scattered, null));
        });
    }

    /**
     * Computer turns: while the user's turns are ended (as the Enter key does, without its hand-panel check), the computer seats take their turns by
     * themselves: each draws or lays out melds, the melds on the table are valid, and the turn comes back to the user.
     */
    @Test
    @Order(3)
    void computerSeatsTakeTheirTurnsWhileTheUserPasses() throws Exception {
        Game game = game();
        if (!game.getScreen().isInGame()) {
            AbstractButton start = button(RunningProgram.window(), StartButtonAction.class);
            SwingUtilities.invokeAndWait(start::doClick);
        }
        int[] before = null;
        boolean[] changed = new boolean[3];
        int userTurns = 0;
        boolean[] ended = new boolean[1];
        boolean[] valid = {true};
        long deadline = System.currentTimeMillis() + 40000;
        while (userTurns < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            ended[0] = false;
            SwingUtilities.invokeAndWait(() -> {
                GameScreen2 screen = game.getScreen();
                if (screen.isMyTurn() && !screen.isAnimating() && screen.canSubmit()) {
                    valid[0] &= screen.getBoard().getTable().isComplete();
                    screen.applyEnd(screen.getPhase().getResult());
                    ended[0] = true;
                }
            });
            if (ended[0]) {
                userTurns++;
                int[] now = counts();
                if (before == null) {
                    before = now;
                }
                // a seat may lay out as many tiles as it draws: each rack is seen after each user turn
                changed[1] |= now[1] != before[1];
                changed[2] |= now[2] != before[2];
            }
        }
        int[] after = counts();
        assertEquals(3, userTurns, "the turn did not come back to the user");
        assertTrue(valid[0], "a meld on the table is not valid");
        assertTrue(changed[1] && changed[2], "a computer seat's rack did not change");
        assertTrue(after[4] < before[4] || after[1] + after[2] < before[1] + before[2]);
    }

    /** The turn's rules: a turn with nothing played ends by a draw (none is required before playing), and the game goes on. */
    @Test
    @Order(4)
    void aTurnWithNothingPlayedEndsByADrawAndTheGameGoesOn() throws Exception {
        Game game = game();
        boolean[] mine = new boolean[1];
        long deadline = System.currentTimeMillis() + 30000;
        while (!mine[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                GameScreen2 screen = game.getScreen();
                mine[0] = screen.isMyTurn() && !screen.isAnimating() && screen.canSubmit();
            });
        }
        assertTrue(mine[0], "the turn did not come to the user");
        boolean[] refused = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            GameScreen2 screen = game.getScreen();
            List<TilePiece> three = new ArrayList<TilePiece>(screen.getBoard().getRack(0).getTiles()).subList(0, 3);
            refused[0] = screen.getPhase().canPlaceAll(three) && screen.getPhase().getResult() == Outcome.DRAW;
            refused[1] = screen.getPhase().canUndo();
            screen.applyEnd(screen.getPhase().getResult());
        });
        assertTrue(refused[0], "the turn with nothing played does not end by a draw");
        assertTrue(refused[1], "the turn did not let the user draw");
        boolean[] left = new boolean[1];
        deadline = System.currentTimeMillis() + 30000;
        while (!(left[0] && mine[0]) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                mine[0] = game.getScreen().isMyTurn() && game.getScreen().canSubmit();
                left[0] |= !game.getScreen().isMyTurn();
            });
        }
        assertTrue(game.getScreen().isInGame());
        assertTrue(mine[0], "the game did not go on to the user's next turn");
    }

    /** After opening: a seat whose earlier meld lies on the table still finds the group its hand holds. */
    @Test
    @Order(5)
    void openedSeatFindsItsNextMeld() throws Exception {
        GameState3 state = seatHolding(new int[][] {{0, 13}, {1, 13}, {2, 13}, {3, 2}});
        List<TilePiece> run = new ArrayList<TilePiece>();
        for (TilePiece tile : state.getBoard().getRack(1).getTiles()) {
            Constants type = tile.getTileType();
            if (!type.isJoker() && type.getSuit() == 1 && type.getRank() >= 5 && type.getRank() <= 7 && run.stream().noneMatch(t -> t.getTileType().getRank() == type.getRank())) {
                run.add(tile);
            }
        }
        run.sort((a, b) -> a.getTileType().getRank() - b.getTileType().getRank());
        state.getBoard().getRack(1).getTiles().removeAll(run);
        int id = state.getBoard().getTable().addGroup(new NormalizedGroup(state, run));
        state.getBoard().getTable().getGroup(id).lock();
        state.getBoard().getRack(0).markOpened();
        state.selectPlayer(0);
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> assertTrue(Config2.check(state, null)));
    }

    /** A tile that a move puts onto a meld on the table that refuses it there (the end of a run, with every feature bit off) stays in the hand. */
    @Test
    @Order(5)
    void aTileTheMeldRefusesStaysInTheHand() throws Exception {
        GameState3 state = seatHolding(new int[][] {{0, 10}, {0, 11}, {0, 12}, {0, 13}});
        List<TilePiece> hand = new ArrayList<TilePiece>(state.getBoard().getRack(0).getTiles());
        hand.sort((a, b) -> a.getTileType().getRank() - b.getTileType().getRank());
        TileRenderer run = new TileRenderer(state);
        for (TilePiece tile : hand.subList(0, 3)) {
            run.addMovedTile(tile);
        }
        run.applyToBoard(state);
        TileRenderer end = new TileRenderer(state);
        end.addMovedTile(hand.get(3));
        end.place(hand.get(0), 3.0F);
        end.applyToBoard(state);
        assertEquals(3, state.getBoard().getTable().groupOf(hand.get(0)).size());
        assertEquals(java.util.Collections.singletonList(hand.get(3)), new ArrayList<TilePiece>(state.getBoard().getRack(0).getTiles()));
    }

    /** A fifth tile for a group of four that holds a joker sets the joker free: it lies on the table as a meld of its own, to be played on. */
    @Test
    @Order(5)
    void aTileThatFreesAJokerLeavesItAMeldOfItsOwn() throws Exception {
        GameState3 state = seatHolding(new int[][] {{0, 5}, {1, 5}, {2, 5}, {3, 5}});
        List<TilePiece> group = new ArrayList<TilePiece>(state.getBoard().getRack(0).getTiles());
        TilePiece tile = group.stream().filter(t -> t.getTileType().getSuit() == 0).findFirst().get();
        TilePiece joker = state.getBoard().getRack(1).getTiles().stream().filter(t -> t.getTileType().isJoker()).findFirst().get();
        group.remove(tile);
        state.getBoard().getRack(0).takeTiles(group);
        state.getBoard().getRack(1).takeTiles(java.util.Collections.singleton(joker));
        group.add(0, joker);
        MeldGroup meld = state.getBoard().getTable().getGroup(state.getBoard().getTable().addGroup(new NormalizedGroup(state, group)));
        meld.lock();
        state.getPhase().start();
        TileRenderer move = new TileRenderer(state);
        move.addMovedTile(tile);
        move.place(joker, meld.getState().valuesFor(new NormalizedGroup(state, tile)).get(0));
        move.applyToBoard(state);
        assertEquals(1, state.getBoard().getTable().groupOf(joker).size());
        assertTrue(state.getBoard().getRack(0).getTiles().isEmpty());
    }

    /** The user's turn has come and the game waits for the user. */
    private static void awaitMyTurn(Game game) throws Exception {
        boolean[] mine = new boolean[1];
        long deadline = System.currentTimeMillis() + 30000;
        while (!mine[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> mine[0] = game.getScreen().isMyTurn() && !game.getScreen().isAnimating() && game.getScreen().canSubmit());
        }
        assertTrue(mine[0], "the turn did not come to the user");
    }

    /**
     * Round end: the next computer seat, opened, is left holding only the fourth tile of a group of three high tiles that lies on the
     * table (the rest of the tiles in the user's rack, who passes); it lays the tile onto the group by itself, its hand is out, and the
     * round ends with the seats' scores counted and the winner known.
     */
    @Test
    @Order(6)
    void computerSeatGoesOutAndTheRoundEndsWithItsScores() throws Exception {
        Game game = game();
        awaitMyTurn(game);
        GameScreen2 screen = game.getScreen();
        int seat = (screen.getCurrentPlayer() + 1) % 3;
        int played = screen.getRack().slot(seat).getMelds();
        SwingUtilities.invokeAndWait(() -> {
            synchronized (game.getLock()) {
                Rack rack = screen.getBoard().getRack(seat);
                List<TilePiece> pile = screen.getBoard().getDrawPile().tiles;
                List<TilePiece> back = new ArrayList<TilePiece>(rack.getTiles());
                rack.takeTiles(back);
                pile.addAll(back);
                List<TilePiece> four = new ArrayList<TilePiece>();
                for (int rank = 13; four.size() < 4; rank--) {
                    four.clear();
                    for (TilePiece tile : pile) {
                        Constants type = tile.getTileType();
                        if (!type.isJoker() && type.getRank() == rank && four.stream().noneMatch(k -> k.getTileType().getSuit() == type.getSuit())) {
                            four.add(tile);
                        }
                    }
                }
                pile.removeAll(four);
                Board table = screen.getBoard().getTable();
                table.getGroup(table.addGroup(new NormalizedGroup(screen, four.subList(0, 3)))).lock();
                rack.addTiles(four.subList(3, 4));
                rack.markOpened();
                // the user holds the rest of the pile, so the seat draws nothing while its search looks for the place
                screen.getBoard().getRack(screen.getCurrentPlayer()).addTiles(new ArrayList<TilePiece>(pile));
                pile.clear();
                screen.applyEnd(screen.getPhase().getResult());
            }
        });
        long deadline = System.currentTimeMillis() + 30000;
        while (screen.isInGame() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                if (screen.isInGame() && screen.isMyTurn() && !screen.isAnimating() && screen.canSubmit()) {
                    screen.applyEnd(screen.getPhase().getResult());
                }
            });
        }
        int[] after = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            after[0] = screen.getRack().getWinner();
            after[1] = screen.getRack().slot(seat).getMelds();
        });
        assertFalse(screen.isInGame(), "the round did not end");
        assertEquals(seat, after[0], "the seat that went out is not the winner");
        assertEquals(played + 1, after[1], "the round's scores did not reach the seats");
        SwingUtilities.invokeAndWait(() -> game.getOverlayManager().dismissAll());
    }

    /** Declaring the end: under rules that score a player's going out, the user who goes out declares it; the dialog tells who went out, the round ends. */
    @Test
    @Order(7)
    void declaringGoingOutShowsWhoWentOut() throws Exception {
        Game game = game();
        if (!game.getScreen().isInGame()) {
            AbstractButton start = button(RunningProgram.window(), StartButtonAction.class);
            SwingUtilities.invokeAndWait(start::doClick);
        }
        awaitMyTurn(game);
        GameScreen2 screen = game.getScreen();
        Move rules = screen.getSettings();
        int me = screen.getCurrentPlayer();
        SwingUtilities.invokeAndWait(() -> {
            synchronized (game.getLock()) {
                // rules whose scoring ends the game when a player goes out
                screen.setSettings(new SettingsBuilder(rules).setPolicy(ScoringMode.IMMEDIATE).toSettings());
                Rack rack = screen.getBoard().getRack(me);
                rack.takeTiles(new ArrayList<TilePiece>(rack.getTiles()));
                screen.commitMove();
            }
        });
        Window[] shown = new Window[1];
        long deadline = System.currentTimeMillis() + 20000;
        while (shown[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof DialogWindow && w.isShowing()) {
                        shown[0] = w;
                    }
                }
            });
        }
        SwingUtilities.invokeAndWait(() -> screen.setSettings(rules));
        assertNotNull(shown[0], "no dialog showed that the user went out");
        assertFalse(screen.isInGame(), "the round did not end");
        SwingUtilities.invokeAndWait(() -> {
            shown[0].setVisible(false);
            game.getOverlayManager().dismissAll();
        });
    }
}
