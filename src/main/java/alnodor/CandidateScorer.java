/*
 * Chooses which tile the current player should give away by scoring each distinct tile type among
 * the current evaluation's tiles. refresh builds one CellState per type and lets the inherited
 * collector passes run. It then sets flags on each type from neighbours, run maps and accumulator
 * actions, and score turns those flags into a number. The highest score and its type are kept in
 * bestScore and bestCell. buildResult and buildDefaultResult both call refresh, then wrap one tile
 * of bestCell into a TileGroup2 that goes with bestScore to MoveNode.extendWeighted.
 */
package alnodor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class CandidateScorer extends AbstractTileCollector {
    /**
     * One entry per distinct tile type found by markExisting; every mark method looks its tile
     * type up here and relies on the entry existing.
     */
    private final Map<Constants, CellState> cellStates = new HashMap<Constants, CellState>();
    /**
     * Type with the highest score seen by refresh, or null before any type has been scored.
     */
    private Constants bestCell = null;
    /**
     * Starts at negative infinity so the first scored type always replaces it; refresh compares
     * with >=, so on a tie the type visited later in the HashMap's iteration wins.
     */
    private float bestScore;
    private static final String[] strings;

    // Strings are stored XOR-encoded with a five-value key and decoded once at class load.
    static {
        final String[] encoded = {"", ""};
        final String[] array = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            array[n] = new String(chars).intern();
        }
        strings = array;
    }

    public CandidateScorer(final MoveNode node) {
        super(node);
        bestScore = Float.NEGATIVE_INFINITY;
    }

    /**
     * Returns null unless the best score is strictly positive; a joker scores exactly 0, so a
     * joker alone never yields a result here. The phase is stamped on the selection before it is
     * handed on.
     */
    MoveNode buildResult(final int phase) {
        MoveNode result = null;
        refresh(false);
        if (bestScore > 0.0f) {
            final TileGroup2 selection = buildSelection();
            selection.setPhase(phase);
            result = MoveNode.extendWeighted(context, selection, bestScore);
        }
        return result;
    }

    /**
     * Unlike buildResult, first drops types the current phase cannot discard and always returns a
     * move, even with a zero or negative best score; the selection is reset instead of given a
     * phase.
     */
    MoveNode buildDefaultResult() {
        refresh(true);
        final TileGroup2 selection = buildSelection();
        selection.reset();
        return MoveNode.extendWeighted(context, selection, bestScore);
    }

    /**
     * Order matters: states must exist before pruning can remove them, and the per-type marks read
     * accumulator, forwardRuns, backwardRuns, forwardSingles and backwardSingles from the base
     * class, so the four inherited passes run before the loop.
     */
    private void refresh(final boolean prune) {
        // Diagnostic only: when the dumper flag is on, logs the current player, the context and a
        // dump of the state.
        if (BytecodeDumper.enabled) {
            context.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[0] + context.getState().getCurrentPlayer() + strings[1] + context + "\n" + BytecodeDumper.dumpCode(context.getState()));
        }

        markExisting();
        if (prune) {
            pruneUnavailable();
        }

        collectCandidates();
        fillCollector();
        collectRuns();
        visitGroups();

        for (Constants tileType : cellStates.keySet()) {
            // Jokers skip flag marking but still take part in the best-score comparison, with
            // score 0.
            if (!tileType.isJoker()) {
                markNeighbors(tileType);
                markSpecial(tileType);
                markAdjacentRuns(tileType);
                markSequences(tileType);
                markCounterparts(tileType);
            }

            float score = score(cellStates.get(tileType));
            if (score >= bestScore) {
                bestScore = score;
                bestCell = tileType;
            }

            // A non-zero Ode.guard ends the scan after the first type.
            if (Ode.guard != 0) {
                return;
            }
        }

    }

    // Worth giving away: the tile's points, less what it does for the melds the rack can build; a joker is kept.
    private static float score(final CellState state) {
        if (state.joker) {
            return 0f;
        }
        // The value is the rank for non-jokers. Example: a rank-9 type held twice that only sits
        // near a meld scores 9 + 10 - 15 = 4, and a rank-5 type that extends a run and has a
        // neighbour scores 5 - 30 - 8 = -33.
        float score = state.value + (state.duplicate ? 10f : 0f) + (state.onTable ? 5f : 0f);
        if (state.extendsMeld) {
            score -= 30f;
        }
        if (state.nearMeld) {
            score -= 15f;
        }
        // Both flags together still cost only 8.
        if (state.hasNeighbor || state.pairsSingle) {
            score -= 8f;
        }
        return score;
    }

    /**
     * Takes the first tile of the current evaluation whose type equals bestCell and wraps it in a
     * fresh group as CardAction.ofRange(tile, current player, 200). Returns null when bestCell is
     * null or no tile of that type is present.
     */
    private TileGroup2 buildSelection() {
        final TileGroup2 noSelection = null;
        if (bestCell != null) {
            for (final TilePiece tile : context.getCurrentEval().getTiles()) {
                if (tile.getTileType() == bestCell) {
                    final TileGroup2 selection = new TileGroup2();
                    selection.addTile(CardAction.ofRange(tile, context.getState().getCurrentPlayer(), 200));
                    return selection;
                }
            }
        }

        return noSelection;
    }

    /**
     * A repeated type only sets duplicate on the existing entry, so each type is scored once and
     * extra copies earn the +10 in score. A new entry records the current player's turn from the
     * rack slot and the tile value: the rank, or the retries setting for a joker.
     */
    private void markExisting() {
        for (final TilePiece tile : context.getCurrentEval().getTiles()) {
            final Constants tileType = tile.getTileType();
            if (cellStates.containsKey(tileType)) {
                cellStates.get(tileType).duplicate = true;
                if (Ode.guard == 0) {
                    continue;
                }
            }

            final CellState state = new CellState();
            state.turn = context.getState().getRack().slot(context.getState().getCurrentPlayer()).getTurn();
            state.value = (tileType.isJoker() ? context.getState().getSettings().getRetries() : tileType.getRank());
            cellStates.put(tileType, state);
            if (tileType.isJoker()) {
                state.joker = true;
                state.value = context.getState().getSettings().getRetries();
            }

            if (Ode.guard != 0) {
                break;
            }
        }

    }

    /**
     * Removal is by type: if any single copy of a type cannot be discarded on its own in this
     * phase, the whole type is dropped from this refresh.
     */
    private void pruneUnavailable() {
        for (final TilePiece tile : context.getCurrentEval().getTiles()) {
            if (!context.getState().getPhase().canDiscard(Collections.singleton(tile))) {
                cellStates.remove(tile.getTileType());
            }

            if (Ode.guard != 0) {
                break;
            }
        }

    }

    /**
     * Sets hasNeighbor when the same suit holds rank plus or minus one, or another suit holds the
     * same rank.
     */
    private void markNeighbors(final Constants tileType) {
        final Integer color = tileType.getSuit();
        final int number = tileType.getRank();
        final CellState state = cellStates.get(tileType);
        for (int step = -1; step <= 1; step += 2) {
            int neighbor = number + step;
            // Outside JokerMode.LOW only the upward step wraps: 13 + 1 = 14 becomes (13 % 13) + 1
            // = 1. Java keeps the dividend's sign, so 1 - 1 = 0 gives (-1 % 13) + 1 = 0, which the
            // range check rejects.
            if (tileSource != JokerMode.LOW) {
                neighbor = (neighbor - 1) % 13 + 1;
            }

            if (neighbor >= 1 && neighbor <= 13 && cellStates.containsKey(Constants.of(color, neighbor))) {
                state.hasNeighbor = true;
                if (Ode.guard == 0) {
                    break;
                }
            }

            if (Ode.guard != 0) {
                break;
            }
        }

        for (final Integer otherColor : Constants.suits()) {
            // equals rather than ==, because suits are boxed Integers.
            if (!otherColor.equals(color) && cellStates.containsKey(Constants.of(otherColor, number))) {
                state.hasNeighbor = true;
                if (Ode.guard == 0) {
                    return;
                }
            }

            if (Ode.guard != 0) {
                return;
            }
        }

    }

    /**
     * onTable is set only when the accumulator's action at this suit and rank has stage 201 or
     * 202; other stages and a null action leave it false.
     */
    private void markSpecial(final Constants tileType) {
        final CardAction action = accumulator.nextAt(tileType.getSuit(), tileType.getRank());
        if (action != null && (action.getStage() == 202 || action.getStage() == 201)) {
            cellStates.get(tileType).onTable = true;
        }

    }

    /**
     * Checks the run maps one step on each side, then the single maps: a forwardSingles hit counts
     * as extending a meld, a backwardSingles hit only as pairing a single.
     */
    private void markAdjacentRuns(final Constants tileType) {
        markRun(tileType, 1);
        markRun(tileType, -1);
        if (forwardSingles.containsKey(tileType)) {
            cellStates.get(tileType).extendsMeld = true;
        }

        if (backwardSingles.containsKey(tileType)) {
            cellStates.get(tileType).pairsSingle = true;
        }

    }

    /**
     * direction picks forwardRuns or backwardRuns. Offset 0 looks at the tile's own key, and
     * offset 1 at rank - direction: the previous rank for forward runs, the next rank for backward
     * ones. A hit at offset 0 sets extendsMeld, a hit at offset 1 sets nearMeld.
     */
    private void markRun(final Constants tileType, final int direction) {
        final Map runs = (direction > 0) ? forwardRuns : backwardRuns;
        final CellState state = cellStates.get(tileType);
        for (int offset = 0; offset <= 1; ++offset) {
            final Integer color = tileType.getSuit();
            // Example: rank 1 going forward gives 0 at offset 1, which becomes 13 except in
            // JokerMode.LOW; rank 13 going backward gives 14, which becomes 1 only in
            // JokerMode.BOTH.
            int number = tileType.getRank() - offset * direction;
            // numbers wrap around unless the joker mode forbids it
            if (number < 1) {
                if (tileSource != JokerMode.LOW) {
                    number += 13;
                }
            } else if (number > 13 && tileSource == JokerMode.BOTH) {
                number -= 13;
            }

            if (number >= 1 && number <= 13 && runs.containsKey(Constants.of(color, number))) {
                if (offset == 0) {
                    state.extendsMeld = true;
                    if (Ode.guard != 0) {
                        state.nearMeld = true;
                    }
                } else {
                    state.nearMeld = true;
                }
            }

            if (Ode.guard != 0) {
                break;
            }
        }

    }

    /**
     * Tries the three windows of three consecutive ranks that contain the tile, starting at rank,
     * rank - 1 and rank - 2. In each window it counts accumulator actions on the two other ranks:
     * stage 203 counts as pending, any other stage above 200 as played. Two played set
     * extendsMeld; two counting the pending ones set nearMeld.
     */
    private void markSequences(final Constants tileType) {
        final int color = tileType.getSuit();
        final CellState state = cellStates.get(tileType);
        for (int back = 0; back <= 2; ++back) {
            int number = tileType.getRank() - back;
            boolean fits = false;
            // The case that tileSource maps to decides which starts are allowed. Case 1 keeps the
            // window inside 1..13, and case 2 also allows 12, 13, 1 (start 12, or start -1 from a
            // rank-1 tile). Case 3 allows every start, e.g. 13, 1, 2 from rank 2 with back 2,
            // since 0 + 13 = 13.
            switch (UdbOrdinalMap2.ordinalMap[tileSource.ordinal()]) {
                case 1:
                    fits = (number >= 1 && number <= 11);
                    if (Ode.guard == 0) {
                        break;
                    }
                case 2:
                    fits = ((number >= 1 && number <= 12) || number == -1);
                    if (Ode.guard == 0) {
                        break;
                    }
                case 3:
                    fits = true;
                    break;
                default:
                    break;
            }
            if (fits) {
                if (number < 1) {
                    number += 13;
                }
                int played = 0;
                int pending = 0;
                for (int step = 0; step < 3; ++step) {
                    // The tile's own rank is skipped, so each window counts at most two other
                    // ranks.
                    if (number != tileType.getRank()) {
                        final CardAction action = accumulator.nextAt(color, number);
                        if (action != null) {
                            if (action.getStage() == 203) {
                                ++pending;
                                if (Ode.guard != 0) {
                                    ++played;
                                }
                            } else if (action.getStage() > 200) {
                                ++played;
                            }
                        }
                    }

                    // Advances with wrap: 13 % 13 + 1 = 1, while 5 % 13 + 1 = 6.
                    number = number % 13 + 1;
                    if (Ode.guard != 0) {
                        break;
                    }
                }

                if (played >= 2) {
                    state.extendsMeld = true;
                    if (Ode.guard != 0) {
                        state.nearMeld = true;
                    }
                } else if (played + pending >= 2) {
                    state.nearMeld = true;
                }
            }

            if (Ode.guard != 0) {
                break;
            }
        }

    }

    /**
     * Same counting as markSequences, but over the same rank in the other suits, numbered 0 to 3
     * here. Two played set extendsMeld and stop; otherwise two played-or-pending set nearMeld,
     * e.g. one played plus one pending gives 2.
     */
    private void markCounterparts(final Constants tileType) {
        final int number = tileType.getRank();
        final CellState state = cellStates.get(tileType);
        int pending = 0;
        int played = 0;
        for (int color = 0; color < 4; ++color) {
            if (color != tileType.getSuit()) {
                final CardAction action = accumulator.nextAt(color, number);
                if (action != null) {
                    if (action.getStage() == 203) {
                        ++pending;
                        if (Ode.guard != 0) {
                            ++played;
                        }
                    } else if (action.getStage() > 200) {
                        ++played;
                    }
                }
            }

            if (Ode.guard != 0) {
                break;
            }
        }

        if (played >= 2) {
            state.extendsMeld = true;
            if (Ode.guard == 0) {
                return;
            }
        }

        if (played + pending >= 2) {
            state.nearMeld = true;
        }

    }

}
