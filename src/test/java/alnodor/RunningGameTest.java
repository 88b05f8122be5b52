package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The jobs that work on the running game: the program is started once through its entry point (under Xvfb). */
class RunningGameTest {
    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    private static TilePiece tile(int suit, int rank) {
        return TilePiece.ofTileType(Constants.of(suit, rank), 0);
    }

    /** Rules: a meld on the table takes only tiles that keep it a run (same suit, next value) or a group. */
    @Test
    void meldTakesOnlyFittingTiles() throws Exception {
        Config rules = game().getScreen();
        TileGroup run = new NormalizedGroup(rules, Arrays.asList(tile(0, 3), tile(0, 4)));
        assertTrue(run.canAddTile(tile(0, 5)));
        assertTrue(run.canAddTile(tile(0, 2)));
        assertFalse(run.canAddTile(tile(1, 5)));
        assertFalse(run.canAddTile(tile(0, 9)));

        TileGroup group = new NormalizedGroup(rules, Arrays.asList(tile(0, 7), tile(1, 7)));
        assertTrue(group.canAddTile(tile(2, 7)));
        assertFalse(group.canAddTile(tile(0, 7)));
        assertFalse(group.canAddTile(tile(2, 8)));
    }

    /** A state where seat 0 is to play, holding the given tiles (suit, value), with all tiles drawn. */
    private static GameState3 seatHolding(int[][] hand) throws Exception {
        GameState3 state = new GameState3(game().getScreen());
        state.setRack(new Rack2(game(), new Limits(0, 0), 0));
        state.setInGame(true);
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
    void computerFindsMeldsOnlyWhereTheHandHasThem() throws Exception {
        GameState3 melds = seatHolding(new int[][] {{0, 11}, {0, 12}, {0, 13}, {1, 13}, {2, 13}, {3, 13}, {2, 1}});
        GameState3 scattered = seatHolding(new int[][] {{0, 2}, {1, 5}, {2, 9}, {3, 12}, {0, 7}});
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            assertTrue(Config2.check(melds, null));
            assertFalse(Config2.check(scattered, null));
        });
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
    }
}
