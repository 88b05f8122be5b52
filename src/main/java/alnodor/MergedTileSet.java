/*
 * Combines a Meld handler and a RunGroup handler over the same TileGroup, so one set of tiles can
 * be treated as either kind. Candidate values merge both parts, placement goes to the run part
 * when it offers the value and otherwise to the meld part, and score and total take the larger of
 * the two. createHandler copies both parts onto a new manager through the private constructor.
 * isSingleLoose decides whether update applies the set or only refreshes the two parts.
 */
package alnodor;

import java.util.Collections;
import java.util.List;
import java.util.Set;

final class MergedTileSet extends MeldHandler {

    private final Meld meldPart;
    private final RunGroup runPart;
    private static final String label = decode("");

    // Reverses the rotating XOR applied to the stored message.
    private static String decode(final String encoded) {
        // Each character is XORed with a key picked by its index modulo five, and the result is
        // interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public MergedTileSet(final TileGroup manager) {
        super(manager);
        meldPart = Meld.create(manager);
        runPart = new RunGroup(manager);
    }

    /**
     * Each part is rebuilt for the new manager by its own createHandler; the cast requires Meld's
     * createHandler to return a Meld.
     */
    private MergedTileSet(final TileGroup manager, final MergedTileSet source) {
        super(manager);
        meldPart = (Meld) source.meldPart.createHandler(manager);
        runPart = source.runPart.createHandler(manager);
    }

    @Override
    MergedTileSet createHandler(final TileGroup manager) {
        return new MergedTileSet(manager, this);
    }

    private void clearGroups() {
        meldPart.computeState();
        runPart.refreshState();
    }

    @Override
    void update() {
        // Unless the tiles form a single loose tile, apply() runs, and with TileGroup.moves zero
        // the method stops there. Otherwise, both parts recompute their state.
        if (!isSingleLoose(this.meld)) {
            this.apply();
            if (TileGroup.moves == 0) {
                return;
            }
        }
        this.clearGroups();
    }

    @Override
    Meld asMeld() {
        return meldPart;
    }

    @Override
    RunGroup asRun() {
        return runPart;
    }

    @Override
    List<Float> valuesFor(final TileGroup value) {
        // The run part's list is extended in place and returned, so runPart.valuesFor must return
        // a mutable list. Example: run values [2, 3] and meld values [5, 3] give [2, 3, 5] after
        // the merge and sort.
        final List<Float> runValues = runPart.valuesFor(value);
        final List<Float> meldValues = meldPart.valuesFor(value);
        for (final Float next : meldValues) {
            if (!runValues.contains(next)) {
                runValues.add(next);
            }
            if (TileGroup.moves != 0) {
                break;
            }
        }
        Collections.sort(runValues);
        // The board log is cleared on every call, and the label message is posted only when
        // neither part offers any value.
        board.clearLog();
        if (runValues.isEmpty()) {
            board.logMessage(label);
        }
        return runValues;
    }

    @Override
    void paint(final Canvas canvas) {
        meldPart.paint(canvas);
        runPart.paint(canvas);
    }

    @Override
    void place(final float numeric, final TileGroup moveHandler) {
        // Example: if the run part offers 4.0 and numeric is 4.0, the run part places it and, with
        // TileGroup.moves zero, the meld part is skipped; any value the run part lacks goes to the
        // meld part.
        final List<Float> marked = runPart.valuesFor(moveHandler);
        board.clearLog();
        if (marked.contains(numeric)) {
            runPart.place(numeric, moveHandler);
            if (TileGroup.moves == 0) {
                return;
            }
        }
        meldPart.place(numeric, moveHandler);
    }

    @Override
    boolean allows(final int value) {
        return true;
    }

    @Override
    Set<Integer> positions(final boolean drawParams) {
        return super.positions(drawParams);
    }

    @Override
    int getScore() {
        return Math.max(runPart.getScore(), meldPart.getScore());
    }

    @Override
    int getTotal() {
        return Math.max(runPart.getTotal(), meldPart.getTotal());
    }

    /**
     * True when there is exactly one non-joker tile and every joker passes the phase's canDropOn.
     * With TileGroup.moves zero, [joker, 7] gives true if the joker can be dropped, [7, 8] gives
     * false at the second tile, and a lone joker gives false because the count is zero.
     */
    static boolean isSingleLoose(final TileGroup moveHandler) {
        int numberLoose = 0;
        for (final TilePiece tile : moveHandler.tiles) {
            if (tile.getTileType().isJoker()) {
                if (!moveHandler.ruleSet.getPhase().canDropOn(tile)) {
                    return false;
                }
            } else if (++numberLoose > 1) {
                return false;
            }
            if (TileGroup.moves != 0) {
                break;
            }
        }
        return numberLoose == 1;
    }
}
