/*
 * Tests RunSet.isValidRun and RunGroup.isValidGroup on groups that meld builds from suit and rank
 * pairs, where J marks a joker. Runs must have consecutive ranks, and a joker may fill a gap or an
 * end only where the rank it stands for lies from 1 to 13. Groups need one rank in distinct suits,
 * and five tiles, four suits plus a joker, are refused.
 */
package alnodor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The meld rules: runs of consecutive values, groups of one value in different suits, jokers standing in. */
class RulesTest {

    /**
     * Any pair whose first entry is negative becomes a joker; the second entry is not read for
     * jokers.
     */
    private static final int[] J = {-1, 0};

    private static TileGroup meld(int[]... suitAndRank) {
        TileGroup group = new NormalizedGroup(null);
        int slot = 0;
        for (int[] t : suitAndRank) {
            // Only one branch of the conditional runs, so slot advances once per tile and the
            // second argument alternates 0, 1, 0 by position.
            group.tiles.add(t[0] < 0 ? TilePiece.createJoker(0, slot++ % 2)
                    : TilePiece.ofTileType(Constants.of(t[0], t[1]), slot++ % 2));
        }
        return group;
    }

    @Test
    void runMustBeConsecutive() {
        assertTrue(RunSet.isValidRun(meld(new int[] {0, 3}, new int[] {0, 4}, new int[] {0, 5})));
        assertFalse(RunSet.isValidRun(meld(new int[] {0, 3}, new int[] {0, 5}, new int[] {0, 6})));
    }

    @Test
    void jokerStandsInOnlyForValuesOneToThirteen() {
        assertTrue(RunSet.isValidRun(meld(new int[] {0, 3}, J, new int[] {0, 5})));
        // The joker stands before rank 2, so it must be 1, the lowest allowed rank.
        assertTrue(RunSet.isValidRun(meld(J, new int[] {0, 2}, new int[] {0, 3})));
        // Two jokers before rank 2 would have to be 0 and 1, and 0 is out of range.
        assertFalse(RunSet.isValidRun(meld(J, J, new int[] {0, 2})));
        // The joker after 12 and 13 would have to be 14, one above the top rank.
        assertFalse(RunSet.isValidRun(meld(new int[] {0, 12}, new int[] {0, 13}, J)));
    }

    @Test
    void groupMustHaveOneRankAndDistinctSuits() {
        assertTrue(RunGroup.isValidGroup(meld(new int[] {0, 7}, new int[] {1, 7}, new int[] {2, 7})));
        assertTrue(RunGroup.isValidGroup(meld(new int[] {0, 7}, J, new int[] {2, 7})));
        // Both tiles of suit 0 have rank 7, but the repeated suit fails the group.
        assertFalse(RunGroup.isValidGroup(meld(new int[] {0, 7}, new int[] {0, 7}, new int[] {2, 7})));
        assertFalse(RunGroup.isValidGroup(meld(new int[] {0, 7}, new int[] {1, 8}, new int[] {2, 7})));
        assertFalse(RunGroup.isValidGroup(meld(new int[] {0, 7}, new int[] {1, 7}, new int[] {2, 7},
                new int[] {3, 7}, J)));
    }
}
