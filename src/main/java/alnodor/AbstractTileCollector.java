/*
 * Gathers tile information from the board's table groups for the move in context. It records tile
 * pairings in the shared TileGrid accumulator and records runs and singles in four maps keyed by
 * colour and value. The four protected final steps each walk the current state. Subclasses decide
 * which steps to call and in what order. In visitGroups, each group of three or more tiles is
 * handed this collector as its Canvas, and the add callbacks fill the maps.
 */
package alnodor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class AbstractTileCollector implements Canvas {

    protected final MoveNode context;
    protected final TileGrid accumulator = new TileGrid();
    protected final JokerMode tileSource;

    protected final Map<Constants, Set<TileEntry>> forwardRuns = new HashMap<>();
    protected final Map<Constants, Set<TileEntry>> backwardRuns = new HashMap<>();
    protected final Map<Constants, Set<TileEntry>> forwardSingles = new HashMap<>();
    protected final Map<Constants, Set<TileEntry>> backwardSingles = new HashMap<>();

    public AbstractTileCollector(MoveNode context) {
        this.context = context;
        // The priority mode is read once from the settings at construction, so a later settings
        // change does not reach an existing collector.
        tileSource = this.context.getState().getSettings().getPriority();
    }

    /**
     * Loads match information in the collector.
     */
    protected final void collectCandidates() {
        // One set is reused for every group; it is cleared at the start of each pass so targets
        // from one group never carry into the next.
        final Set<TilePiece> targets = new HashSet<>();
        for (TileGroup g : context.getState().getBoard().getTable().getGroups()) {
            targets.clear();
            // Options 100 and 2 are checked independently, so a group may contribute candidates,
            // its own tiles, both, or nothing.
            if (context.getState().getHost().getOptions().isEnabled(100)) {
                g.applyCandidates(targets, false);
            }
            if (context.getState().getHost().getOptions().isEnabled(2)) {
                targets.addAll(g.getTiles());
            }
            // Tiles already held by the move in context are removed before pairing, so they are
            // never paired with a group's first tile.
            targets.removeAll(context.getTiles());
            for (TilePiece target : targets) {
                // Every remaining target is paired with the first tile of the group it came from.
                accumulator.putPair(target, g.getFirstTile());
            }
        }
    }

    /**
     * Adds the last tiles of the two groups to the collector.
     */
    protected final void fillCollector() {
        // Exactly two board slots, index 0 and 1, are read, and each slot's tile is stored under
        // its own index.
        for (int i = 0; i < 2; i++) {
            accumulator.putLast(context.getState().getBoard().getSlot(i).getTile(), i);
        }
    }

    /**
     * Adds local partial sequence information.
     */
    protected final void collectRuns() {
        final Set<TilePiece> targets = new HashSet<>();
        for (TileGroup g : context.getState().getBoard().getTable().getGroups()) {
            // A group is skipped entirely when it shares any tile with the move in context.
            if (!MiscUtils.containsAny(context.getTiles(), g.getTiles())) {
                targets.clear();
                g.applyCandidates(targets, true);
                for (TilePiece target : targets) {
                    // Unlike collectCandidates, these pairs go through mergePair, and the
                    // candidates are requested with the flag set to true.
                    accumulator.mergePair(target, g.getFirstTile());
                }
            }
        }
    }

    protected final void visitGroups() {
        for (TileGroup g : context.getState().getBoard().getTable().getGroups()) {
            // Groups of fewer than three tiles are never painted.
            if (g.size() >= 3) {
                g.paintTo(this);
            }
        }
    }

    @Override
    public final void addRun(int color, int value, TilePiece last, float weight, int adjacent) {
        addToMap(forwardRuns, Constants.of(color, value), new TileEntry(last, weight, adjacent));
    }

    @Override
    public final void addBackRun(int color, int value, TilePiece first, float weight, int adjacent) {
        addToMap(backwardRuns, Constants.of(color, value), new TileEntry(first, weight, adjacent));
    }

    @Override
    public final void addSingle(int color, int value, TilePiece last, float weight) {
        // Singles are stored with an adjacent count of 1, in the same entry shape as runs.
        addToMap(forwardSingles, Constants.of(color, value), new TileEntry(last, weight, 1));
    }

    @Override
    public final void addBackSingle(int color, int value, TilePiece first, float weight) {
        addToMap(backwardSingles, Constants.of(color, value), new TileEntry(first, weight, 1));
    }

    /**
     * Creates the set for a key on first use. Each bucket is a HashSet, so an entry equal to one
     * already present is not added twice.
     */
    private void addToMap(Map<Constants, Set<TileEntry>> map, Constants key, TileEntry entry) {
        Set<TileEntry> v = map.get(key);
        if (v == null) {
            v = new HashSet<>();
            map.put(key, v);
        }
        v.add(entry);
    }

}
