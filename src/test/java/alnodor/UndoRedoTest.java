package alnodor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The undo history keeps each changed board of the running game, steps back and forth, and drops redo on a new change. */
class UndoRedoTest {

    private static boolean holds(Placement2 state, TilePiece tile) {
        return state.getBoardData().getRack(0).getTiles().contains(tile);
    }

    @Test
    void undoAndRedoStepThroughCheckpoints() throws Exception {
        GameScreen2 screen = RunningGame.get().getScreen();
        UndoHistory history = new UndoHistory();
        TilePiece five = TilePiece.ofTileType(Constants.of(0, 5), 0);
        TilePiece six = TilePiece.ofTileType(Constants.of(0, 6), 0);

        history.push(screen);
        screen.getBoard().getRack(0).addTiles(Collections.singleton(five));
        history.push(screen);
        assertTrue(history.availableActions().contains(UndoAction.UNDO));
        assertFalse(history.availableActions().contains(UndoAction.REDO));

        assertFalse(holds(history.navigate(UndoAction.UNDO), five));
        assertTrue(history.availableActions().contains(UndoAction.REDO));
        assertTrue(holds(history.navigate(UndoAction.REDO), five));

        history.navigate(UndoAction.UNDO);
        screen.getBoard().getRack(0).addTiles(Collections.singleton(six));
        history.push(screen);
        assertFalse(history.availableActions().contains(UndoAction.REDO));
    }
}
