/*
 * Collects candidate tile moves in a 4 by 14 table keyed by suit and rank, plus a list of joker
 * extras re-sorted by DescendingScoreComparator after each insert. Each store method builds a
 * CardAction and fills a table slot that is empty or holds a higher stage than a threshold; jokers
 * may also go to extras. Readers call resetCursor, then nextAt per slot, and can consult bestExtra
 * and hasPlayable.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class for storing tile moves.
 */
final class TileGrid {

    /**
     * The first index is suit 0 to 3 and the second is rank 0 to 13; a tile outside these ranges
     * never enters the table.
     */
    private final CardAction[][] cells = new CardAction[4][14];
    /**
     * Table entries whose stage equals minRank, cleared when a lower stage arrives.
     */
    private final Set<CardAction> indexed = new HashSet<>();

    private int minRank = 0;

    private final List<CardAction> extras = new ArrayList<>();
    private int cursor = 0;

    /** Store the tile at the given stage. */
    void put(TilePiece tile, int stage) {        
        int t = tile.getTileType().getSuit();
        int v = tile.getTileType().getRank();
        
        // A slot is taken only if empty or holding a larger stage: a stored stage 4 stays for an
        // incoming 4 or 6 and is replaced by 2.
        if (inBounds(t, v) && (cells[t][v] == null || cells[t][v].getStage() > stage)) {
            cells[t][v] = CardAction.ofStage(tile, stage);
            trackMinimum(cells[t][v]);
            if (GameFlags.mode == 0) return;
        }
        if (canAddExtra(tile)) {
            extras.add(CardAction.ofStage(tile, stage));
            sortExtras();
        }
    }

    /** Store the tile with the given stage and a range limit of 200. */
    void putCopy(TilePiece tile, int stage) {
        int t = tile.getTileType().getSuit();
        int v = tile.getTileType().getRank();

        // Unlike put, the test compares the stored stage with 200, not with the new stage, so any
        // slot above stage 200 is overwritten.
        if (inBounds(t, v) && (cells[t][v] == null || cells[t][v].getStage() > 200)) {
            cells[t][v] = CardAction.ofRange(tile, stage, 200);
            trackMinimum(cells[t][v]);
            if (GameFlags.mode == 0) return;
        }
        if (canAddExtra(tile)) {
            extras.add(CardAction.ofRange(tile, stage, 200));
            sortExtras();
        }
    }

    void replace(TilePiece tile, int stage, int limit) {
        int mode = GameFlags.mode;

        int t = tile.getTileType().getSuit();
        int v = tile.getTileType().getRank();

        // Only a slot already holding an equal tile marked final is refreshed, with a range entry
        // using the caller's limit.
        if (inBounds(t, v) && cells[t][v] != null &&
            cells[t][v].getCard().equals(tile) && cells[t][v].isFinal()) {
            cells[t][v] = CardAction.ofRange(tile, stage, limit);
            trackMinimum(cells[t][v]);
            if (mode == 0) return;
        }
        if (tile.getTileType().isJoker()) {
            int i = 0;
            // In mode 0 this walks extras, replaces the first entry with an equal tile, re-sorts
            // and returns; with no match nothing changes.
            do {
                if (i >= extras.size()) return;
                if (extras.get(i).getCard().equals(tile)) {
                    extras.set(i, CardAction.ofRange(tile, stage, limit));
                    sortExtras();

                    if (mode == 0) return;
                }
                i++;
            } while (mode == 0);
        }
    }

    /** Store a pair of tiles. */
    void putPair(TilePiece first, TilePiece second) {
        int t = first.getTileType().getSuit();
        int v = first.getTileType().getRank();

        // Keyed by the first tile only; the slot is taken when empty or above stage 202, and the
        // pair entry is not passed to trackMinimum.
        if (inBounds(t, v) && (cells[t][v] == null || cells[t][v].getStage() > 202)) {
            cells[t][v] = CardAction.ofPair(first, second);
            if (GameFlags.mode == 0) return;
        }
        if (canAddExtra(first)) {
            extras.add(CardAction.ofPair(first, second));
            sortExtras();
        }
    }

    /** Store the tile with the given stage and the value 201. */
    void putLast(TilePiece tile, int stage) { putWithValue(tile, stage, 201); }
    
    /** Store the tile with the given stage and value; a null tile is ignored. */
    void putWithValue(TilePiece tile, int stage, int value) {
        if (tile == null) return;

        int t = tile.getTileType().getSuit();
        int v = tile.getTileType().getRank();
        
        if (inBounds(t, v) && (cells[t][v] == null || cells[t][v].getStage() > 201)) {
            cells[t][v] = CardAction.ofLimit(tile, stage, value);
            // Values above 200 stop here, so a putLast entry (value 201) stored in the table never
            // joins indexed or extras.
            if (value > 200) return;
            
            trackMinimum(cells[t][v]);
            if (GameFlags.mode == 0) return;
        }
        if (canAddExtra(tile)) {
            extras.add(CardAction.ofLimit(tile, stage, value));
            sortExtras();
        }
    }

    /** Link a second tile to the first one. */
    void mergePair(TilePiece first, TilePiece second) {
        int mode = GameFlags.mode;
        int t = first.getTileType().getSuit();
        int v = first.getTileType().getRank();

        if (inBounds(t, v)) {
            if (cells[t][v] == null) {
                cells[t][v] = CardAction.ofLink(first, second);
                if (mode == 0) return;
            }

            // An occupied slot must be at stage 203 to get the new link chained by setNext; any
            // other stage ends the call without touching extras.
            if (cells[t][v].getStage() != 203) return;

            cells[t][v].setNext(CardAction.ofLink(first, second));
            if (mode == 0) return;
        }

        if (canAddExtra(first)) {
            extras.add(CardAction.ofLink(first, second));
            sortExtras();
        }
    }

    void removeUnplayable() {
        int mode = GameFlags.mode;

        for (Iterator<CardAction> it = extras.iterator(); it.hasNext(); ) {
            if (!it.next().isPending()) {
                it.remove();
            }

            if (mode != 0) break;
        }
    }
    
    private boolean canAddExtra(TilePiece tile) {
        int mode = GameFlags.mode;

        if (!tile.getTileType().isJoker()) {
            return false;
        }

        for (CardAction moves : extras) {
            if (moves.getCard().equals(tile)) {
                return false;
            }

            if (mode != 0) break;
        }

        return true;
    }
    
    private void sortExtras() {
        Collections.sort(extras, tileOrder);
    }
        
    private boolean inBounds(int t, int v) {
        return t >= 0 && t < cells.length && v >= 0 && v < cells[t].length;
    }
    
    /**
     * Keeps indexed at the lowest stage: with indexed empty, stage 5 is added and sets minRank to
     * 5, stage 7 is then ignored, and stage 3 clears the set and becomes the new minimum.
     */
    private void trackMinimum(CardAction moves) {
        if (moves.getStage() < minRank) {
            indexed.clear();
        }

        if (indexed.isEmpty() || moves.getStage() == minRank) {
            minRank = moves.getStage();
            indexed.add(moves);
        }
    }
    
    void resetCursor() { cursor = 0; }

    /**
     * A set slot is returned as is; an empty slot takes the next unused extra and advances cursor,
     * so the empty slots of one sweep get the extras in sorted order. Out-of-range input returns
     * null without using an extra.
     */
    CardAction nextAt(int t, int v) {
        if (!inBounds(t, v)) return null;

        CardAction moves = cells[t][v];
        if (moves == null && cursor < extras.size()) {
            moves = extras.get(cursor);
            cursor++;
        }
        return moves;
    }

    CardAction bestExtra() {
        boolean none = indexed.isEmpty();
        // Gives the first sorted extra only if no table entry is indexed and that extra is
        // terminal; otherwise null.
        return none && !extras.isEmpty() && extras.get(0).isTerminal() ? extras.get(0) : null;
    }
    
    Collection<CardAction> getIndexed() { return Collections.unmodifiableCollection(indexed); }
    
    boolean hasPlayable() {
        int mode = GameFlags.mode;
        for (CardAction moves : extras) {
            boolean final_ = moves.isTerminal();
            if (final_) return true;

            if (mode != 0) break;
        }

        return false;
    }
    
    public TileGrid() {
    }

    private static final Comparator<CardAction> tileOrder = new DescendingScoreComparator();
}
