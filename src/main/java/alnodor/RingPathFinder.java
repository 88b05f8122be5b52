/*
 * Meld for runs of consecutive ranks that wrap from 13 back to 1, so 12, 13, 1 counts as a run.
 * isValidRun checks a group's tiles against this pattern. The collect methods list float slots
 * where another meld's tiles could join this run at either end or inside it, and paint draws the
 * possible extensions and per-tile markers. Every rank calculation wraps within 1 to 13, and
 * overlap supplies the rank gap that the end-slot methods test.
 */
package alnodor;

import java.util.List;

/**
 * Meld of consecutive numbers that may wrap around from 13 to 1.
 */
final class RingPathFinder extends Meld {

    /**
     * Construct for the specified group.
     * @param tileGroup group for analysis
     */
    RingPathFinder(final TileGroup tileGroup) {
        super(tileGroup);
    }

    @Override
    RingPathFinder createHandler(final TileGroup tileGroup) {
        final RingPathFinder result = new RingPathFinder(tileGroup);
        // copyFrom carries this meld's state into the copy, so the new handler holds the other
        // group but starts from the same analysis.
        result.copyFrom(this);
        return result;
    }

    @Override
    int maxSize() {
        // Because ranks wrap, a run has no end rank, so no size cap applies.
        return Integer.MAX_VALUE;
    }

    @Override
    void collectLeftSlots(final Meld source, final List<Float> output) {
        if (source.runValue > 0) {
            // extra is the rank gap from the end of source to the start of this run, and it is
            // only used when it is no larger than both totals combined.
            final int extra = overlap(source, this);
            if (extra >= 0
                    && extra <= total + source.total) {
                // The slot is leadCount minus the gap, clamped at 0: leadCount 2 and gap 1 give
                // slot 1. With a gap of exactly 1, a non-zero leadCount and a non-empty source,
                // slot 2 is offered as well.
                final int insert = Math.max(0, leadCount - extra);
                output.add((float) insert);
                if (extra == 1
                        && leadCount > 0
                        && source.total > 0) {
                    output.add(insert + 1f);
                }
            }
            if (TileGroup.debugLevel == 0) {
                return;
            }
        }
        // When source.runValue is not positive, the only slot is 0, the front of the group.
        output.add(0f);
    }

    @Override
    void collectRightSlots(final Meld source, final List<Float> output) {
        if (source.tailCount > 0) {
            // The arguments are swapped relative to collectLeftSlots, so here the gap runs from
            // the end of this run to the start of source.
            final int extra = overlap(this, source);
            if (extra >= 0
                    && extra <= total + source.total) {
                // The slot is size minus looseCount plus the gap, capped at size: size 6,
                // looseCount 2 and gap 1 give 5, and 4 may be added as well.
                final int insert = Math.min(group.size(), group.size()
                                - looseCount + extra);
                output.add((float) insert);
                if (extra == 1
                        && looseCount > 0
                        && source.total > 0) {
                    output.add(insert - 1f);
                }
            }
            if (TileGroup.debugLevel == 0) {
                return;
            }
        }
        // When source.tailCount is not positive, the only slot is the group size, the back of the
        // group.
        output.add((float) group.size());
    }

    @Override
    void collectInsertSlots(final Meld source, final List<Float> output) {
        final int debugLevel = TileGroup.debugLevel;
        if (source.total < source.group.size()) {
            // count is the position whose rank, by the formula in paint, equals source.tailCount:
            // source.tailCount 3, tailCount 11 and leadCount 1 give 3-11+1 = -7, which wraps to 6.
            int count = source.tailCount - tailCount + leadCount;
            if (count < 0) {
                count += 13;
            }
            // With debugLevel 0 the loop tries count, count+13, count+26 and so on, because a
            // wrapped run repeats a rank every 13 tiles. It ends through the return below once
            // count reaches last.
            do {
                final int last = group.size() - looseCount - 1;
                check: {
                    if (count >= leadCount
                            && count <= last
                            && canReplace(count, source.group)) {
                        if (!board.getPhase().canSwap(
                                group.getTileAt(count), source.group.getTileAt(0))) {
                            break check;
                        }
                        // A half step marks replacing the tile at count with source's first tile,
                        // not inserting between tiles.
                        output.add(count + 0.5f);
                        if (debugLevel == 0) {
                            break check;
                        }
                    }
                    // A whole-number slot at count is offered only strictly inside the run, when
                    // group.joker is set, the tile is not a joker while REPLACE is enabled, and
                    // the phase allows taking every tile; otherwise the search stops.
                    if (count <= leadCount
                            || count >= last
                            || !group.joker
                            || group.getTileAt(count).getTileType().isJoker()
                                    && board.getSettings().isEnabled(
                                            ActionType.REPLACE)
                            || !board.getPhase().canTakeAll(group.getTiles())) {
                        return;
                    }
                    output.add((float) count);
                }
                count += 13;
            } while (debugLevel == 0);
        }
    }

    @Override
    void paint(final Canvas renderer) {
        final int debugLevel = TileGroup.debugLevel;
        int count = 0;
        while (count <= total) {
            // Each pass widens the drawn extension: first is the rank count+1 steps before
            // tailCount, wrapped into 1 to 13, and last is the rank count+1 steps after runValue,
            // wrapped back past 13.
            int first = tailCount - 1 - count;
            if (first < 1) {
                first += 13;
            }
            renderer.addBackRun(color.intValue(),
                    first, group.getFirstTile(),
                    Math.max(0, leadCount - count),
                            13 - count);
            int last = runValue + 1 + count;
            if (last > 13) {
                last -= 13;
            }
            renderer.addRun(color.intValue(),
                    last, group.getFirstTile(),
                    Math.min(group.size(),
                            group.size()
                                    - looseCount + count),
                    13 - count);
            count++;
            if (debugLevel != 0) {
                break;
            }
        }
        int position = leadCount;
        while (position < group.size() - looseCount) {
            final TilePiece tile = group.getTileAt(position);
            // This is the rank at position, wrapping 13 to 1: tailCount 12, leadCount 0 and
            // position 2 give (12+2-0-1)%13+1 = 1, so the ranks read 12, 13, 1.
            final int index = (tailCount + position - leadCount - 1) % 13 + 1;
            marks: {
                if (tile.getTileType().isJoker()) {
                    renderer.addSingle(color.intValue(),
                            index, group.getFirstTile(), position + 0.5f);
                    if (debugLevel == 0) {
                        break marks;
                    }
                }
                // Back markers go only on tiles at least two places in from both ends of the run,
                // and with debugLevel 0 only on non-jokers, because the joker branch breaks out
                // first.
                if (position >= leadCount + 2
                        && position <= group.size() - looseCount - 2
                        && group.joker
                        && board.getPhase().canTakeAll(group.tiles)) {
                    renderer.addBackSingle(color.intValue(),
                            index, group.getFirstTile(),
                            position);
                }
            }
            position++;
            if (debugLevel != 0) {
                break;
            }
        }
    }

    @Override
    int overlap(final Meld tis, final Meld that) {
        // This is the rank gap from the end of tis to the start of that, with 13 added once when
        // negative: runValue 12 and tailCount 2 give 2-1-12 = -11, which wraps to 2.
        int gap = that.tailCount - 1 - tis.runValue;
        if (gap < 0) {
            gap += 13;
        }
        return gap;
    }

    @Override
    void refresh() {
        // Do nothing
    }

    /**
     * Test whether the specified group forms a ring.
     * @param tileGroup tile group for analysis
     * @return whether ring is validated
     */
    static boolean isValidRun(final TileGroup tileGroup) {
        final int debugLevel = TileGroup.debugLevel;
        // expected holds the rank the next numbered tile must have; 0 means no numbered tile has
        // been seen yet.
        int expected = 0;
        for (TilePiece tile : tileGroup.tiles) {
            step: {
                if (tile.getTileType().isJoker()) {
                    // Jokers before the first numbered tile are skipped without advancing, so a
                    // group made only of jokers passes.
                    if (expected <= 0) {
                        break step;
                    }
                    // A later joker stands for the expected rank and moves it on by one.
                    expected += 1;
                    if (debugLevel == 0) {
                        break step;
                    }
                }
                compare: {
                    if (expected == 0) {
                        expected = tile.getTileType().getRank();
                        if (debugLevel == 0) {
                            break compare;
                        }
                    }
                    if (tile.getTileType().getRank() != expected) {
                        return false;
                    }
                }
                expected += 1;
            }
            // Wrapping after each tile lets 13 be followed by 1. For 12, 13, joker, 2 the expected
            // rank goes to 13, then to 1 (from 14), then to 2, so the group passes.
            if (expected > 13) {
                expected -= 13;
            }
            if (debugLevel != 0) {
                break;
            }
        }
        return true;
    }

}
