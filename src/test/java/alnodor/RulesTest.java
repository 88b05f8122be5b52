package alnodor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The meld rules accept a valid run and group and refuse invalid ones. */
class RulesTest {

    private static TileGroup meld(int[][] suitAndRank) {
        TileGroup group = new NormalizedGroup(null);
        int slot = 0;
        for (int[] t : suitAndRank) {
            group.tiles.add(TilePiece.ofTileType(Constants.of(t[0], t[1]), slot++ % 2));
        }
        return group;
    }

    @Test
    void runMustBeConsecutive() {
        assertTrue(RunSet.isValidRun(meld(new int[][] {{0, 3}, {0, 4}, {0, 5}})));
        assertFalse(RunSet.isValidRun(meld(new int[][] {{0, 3}, {0, 5}, {0, 6}})));
    }

    @Test
    void groupMustHaveOneRankAndDistinctSuits() {
        assertTrue(RunGroup.isValidGroup(meld(new int[][] {{0, 7}, {1, 7}, {2, 7}})));
        assertFalse(RunGroup.isValidGroup(meld(new int[][] {{0, 7}, {0, 7}, {2, 7}})));
        assertFalse(RunGroup.isValidGroup(meld(new int[][] {{0, 7}, {1, 8}, {2, 7}})));
    }
}
