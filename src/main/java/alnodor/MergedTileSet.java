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

    private MergedTileSet(final TileGroup manager, final MergedTileSet source) {
        super(manager);
        meldPart = (Meld) source.meldPart.copyFor(manager);
        runPart = source.runPart.copyFor(manager);
    }

    @Override
    MergedTileSet copyFor(final TileGroup manager) {
        return new MergedTileSet(manager, this);
    }

    private void clearGroups() {
        meldPart.computeState();
        runPart.refreshState();
    }

    @Override
    void tidy() {
        if (!isSingleLoose(this.meld)) {
            this.apply();
            if (TileGroup.moves == 0) {
                return;
            }
        }
        this.clearGroups();
    }

    @Override
    Meld getRuns() {
        return meldPart;
    }

    @Override
    RunGroup getSets() {
        return runPart;
    }

    @Override
    List<Float> collectValues(final TileGroup value) {
        final List<Float> runValues = runPart.findPlacements(value);
        final List<Float> meldValues = meldPart.collectValues(value);
        for (final Float next : meldValues) {
            if (!runValues.contains(next)) {
                runValues.add(next);
            }
            if (TileGroup.moves != 0) {
                break;
            }
        }
        Collections.sort(runValues);
        status.reset();
        if (runValues.isEmpty()) {
            status.report(label);
        }
        return runValues;
    }

    @Override
    void visit(final Canvas canvas) {
        meldPart.visit(canvas);
        runPart.fillPlacements(canvas);
    }

    @Override
    void removeValue(final float numeric, final TileGroup moveHandler) {
        final List<Float> marked = runPart.findPlacements(moveHandler);
        status.reset();
        if (marked.contains(numeric)) {
            runPart.replaceTile(numeric, moveHandler);
            if (TileGroup.moves == 0) {
                return;
            }
        }
        meldPart.removeValue(numeric, moveHandler);
    }

    @Override
    boolean acceptsValue(final int value) {
        return true;
    }

    @Override
    Set<Integer> getIndices(final boolean drawParams) {
        return super.getIndices(drawParams);
    }

    @Override
    int getMaxCount() {
        return Math.max(runPart.totalValue(), meldPart.getMaxCount());
    }

    @Override
    int getMinCount() {
        return Math.max(runPart.hintLevel(), meldPart.getMinCount());
    }

    static boolean isSingleLoose(final TileGroup moveHandler) {
        int numberLoose = 0;
        for (final TilePiece tile : moveHandler.tiles) {
            if (tile.getTileType().isJoker()) {
                if (!moveHandler.ruleSet.getRules().allows(tile)) {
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
