/*
 * Keeps a linear list of Placement2 states with a cursor for undo and redo. push first drops any
 * states past the cursor and then appends, unless the current state accepts the host, so a new
 * move after an undo discards the redo states. availableActions reports which moves the cursor
 * allows, and navigate applies one and returns the state at the new cursor.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

final class UndoHistory {
    private final List<Placement2> states = new ArrayList();
    /**
     * A value of -1 means there is no current state, and current() then returns null.
     */
    private int position = -1;

    public UndoHistory() {
    }

    void clear2() {
        this.states.clear();
        this.position = -1;
    }

    void reset(GameScreen2 host, GameSnapshot snapshot, Action4 action) {
        this.states.clear();
        // Option 74 decides whether the starting state is recorded; when it is off the list stays
        // empty and position becomes -1.
        if (host.getHost().getOptions().isEnabled(74)) {
            this.states.add(new Placement2(host, snapshot, action));
        }

        this.position = this.states.size() - 1;
    }

    void push(GameScreen2 host) {
        // When the list is empty the get is skipped, so a position of -1 is never used as an index
        // here.
        if (this.states.isEmpty() || !((Placement2)this.states.get(this.position)).accepts(host)) {
            // With states A, B and C and position 0, B and C are removed before the new state is
            // appended, which leaves position at 1.
            List discarded = this.states.subList(this.position + 1, this.states.size());
            discarded.clear();
            this.states.add(new Placement2(host));
            this.position = this.states.size() - 1;
        }
    }

    /** Drops the states past the current one: once an entry is removed they no longer follow from it. */
    void refresh() {
        this.states.subList(this.position + 1, this.states.size()).clear();
    }

    Collection<UndoAction> availableActions() {
        Object actions = EnumSet.noneOf(UndoAction.class);
        // UNDO needs a state before the current one and UNDO_ALL needs at least two, so position 1
        // offers UNDO but not UNDO_ALL.
        if (this.position > 0) {
            ((Collection)actions).add(UndoAction.UNDO);
        }

        if (this.position > 1) {
            ((Collection)actions).add(UndoAction.UNDO_ALL);
        }

        if (this.position >= 0 && !((Placement2)this.states.get(this.position)).isValid()) {
            ((Collection)actions).add(UndoAction.UNDO_TO_VALID);
        }

        // With 5 states and position 2, redoCount is 2, so both REDO and REDO_ALL are offered.
        int redoCount = this.states.size() - 1 - this.position;
        if (redoCount > 0) {
            ((Collection)actions).add(UndoAction.REDO);
        }

        if (redoCount > 1) {
            ((Collection)actions).add(UndoAction.REDO_ALL);
        }

        return (Collection)actions;
    }

    Placement2 current() {
        return this.position >= 0 && this.position < this.states.size() ? (Placement2)this.states.get(this.position) : null;
    }

    Placement2 navigate(UndoAction action) {
        int mode = Config.debugLevel;
        // The case numbers come from the UndoActionMap lookup, which assigns each action its case.
        switch(UndoActionMap.indexByAction[action.ordinal()]) {
        case 1:
            // Steps back one state unless the cursor is already at the first one.
            if (this.position <= 0) {
                break;
            }

            --this.position;
            if (mode == 0) {
                break;
            }
        case 2:
            int index = this.position;

            // Walks back to the nearest valid state but stops at index 0 even if that state is
            // invalid; index cannot drop below 0 in this loop, so the check that follows only
            // catches a starting position of -1.
            while(index > 0 && !((Placement2)this.states.get(index)).isValid()) {
                --index;
                if (mode != 0) {
                    break;
                }
            }

            if (index < 0) {
                break;
            }

            this.position = index;
            if (mode == 0) {
                break;
            }
        case 3:
            if (this.states.isEmpty()) {
                break;
            }

            // Jumps to the first state whenever the list has one.
            this.position = 0;
            if (mode == 0) {
                break;
            }
        case 4:
            // Steps forward one state unless the cursor is already at the last one.
            if (this.position >= this.states.size() - 1) {
                break;
            }

            ++this.position;
            if (mode == 0) {
                break;
            }
        case 5:
            if (!this.states.isEmpty()) {
                // Jumps to the newest state.
                this.position = this.states.size() - 1;
            }
        }

        // Returns null when the list is empty.
        return this.current();
    }
}
