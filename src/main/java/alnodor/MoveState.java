/*
 * Records where a move sits for ordering. It is either a fixed row position with a value and base
 * value, or a candidate-based entry whose row follows all suit rows. Each setter calls reset
 * first, so the two modes never mix, and getOrder combines row and column into one sort key.
 */
package alnodor;

import java.util.Set;

public final class MoveState {
    private boolean positioned;
    private boolean fromCandidates;
    private int value;
    private int baseValue;
    private int position;
    private int candidate;
    
    public MoveState() {
        this.reset();
    }
    
    void reset() {
        this.candidate = -1;
        this.position = -1;
        this.value = 0;
        this.baseValue = 0;
        this.fromCandidates = false;
        this.positioned = false;
    }
    
    void setPosition(final int position, final int value, final int baseValue) {
        this.reset();
        this.positioned = true;
        this.position = position;
        this.value = value;
        this.baseValue = baseValue;
    }
    
    /**
     * When the given set already covers every suit, candidate stays at -1.
     */
    void setCandidates(final Set<Integer> set, final int value) {
        this.reset();
        this.fromCandidates = true;
        this.value = value;
        this.baseValue = value;
        // Picks any tile that is not in the given set
        final Set<Integer> all = Constants.suitSet();
        all.removeAll(set);
        if (!all.isEmpty()) {
            this.candidate = all.iterator().next();
        }
    }
    
    public boolean isPositioned() {
        return this.positioned;
    }
    
    public int getValue() {
        return this.value;
    }
    
    public int getPosition() {
        return this.position;
    }

    /** Runs sort into the row of their suit, groups into the row after the suits. */
    int getRow() {
        return this.positioned ? this.position : this.fromCandidates ? Constants.suits().length : -1;
    }

    int getColumn() {
        return this.baseValue;
    }

    int getOrder() {
        // Rows are spaced 14 apart, so baseValue 5 in row 2 gives 2*14+5 = 33, and a freshly reset
        // state gives -1*14+0 = -14.
        return getRow() * 14 + getColumn();
    }
}
