package alnodor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** In the running game, a meld on the table takes only tiles that keep it a run or a group. */
class MeldBuildingTest {

    private static TilePiece tile(int suit, int rank) {
        return TilePiece.ofTileType(Constants.of(suit, rank), 0);
    }

    @Test
    void meldTakesOnlyFittingTiles() throws Exception {
        Config rules = RunningGame.get().getScreen();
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
}
