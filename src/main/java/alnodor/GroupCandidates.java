/*
 * Tracks the candidate tile groups that a chain of CardAction nodes can still form under the
 * current Rule and Config. addTile offers a node together with its successor. With
 * GroupFlags.level at zero, the first call seeds one group per node that can start a group; later
 * calls extend groups, fork a copy when both nodes fit, and drop groups that neither node fits.
 * removeInvalid prunes groups that cannot be placed in a row, and setRule clears all candidates so
 * the new rule starts fresh.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class GroupCandidates {
    private final Config ruleset;
    private final List<TileGroup2> groups = new ArrayList<>();
    private Rule rule = Rule.DEFAULT;
    /**
     * Scratch buffer reused across calls, holding at most the offered node and its next; only the
     * first n entries are read, so stale entries from earlier calls do no harm.
     */
    private final CardAction[] adjacent = new CardAction[2];

    public GroupCandidates(final Config settings) {
        ruleset = settings;
    }

    boolean addTile(final CardAction node) {
        boolean success = false;
        if (node != null) {
            int n = 0;
            // Both nodes are filtered with canStart, even when they will be used to extend
            // existing groups.
            if (rule.canStart(ruleset, node)) {
                adjacent[n++] = node;
            }
            final CardAction next = node.getNext();
            if (next != null && rule.canStart(ruleset, next)) {
                adjacent[n++] = next;
            }
            // First call: if both the node and its next can start a group, two single-tile groups
            // are created and true is returned; if neither can, groups stays empty and false is
            // returned.
            if (groups.isEmpty()) {
                for (int m = 0; m < n; m++) {
                    final TileGroup2 newGroup = new TileGroup2();
                    newGroup.addTile(adjacent[m]);
                    groups.add(newGroup);
                    success = true;
                    if (GroupFlags.level != 0) {
                        break;
                    }
                }
                if (GroupFlags.level == 0) {
                    return success;
                }
            }
            Set<TileGroup2> splits = null;
            Set<TileGroup2> toRemove = null;
            for (final TileGroup2 group : groups) {
                boolean placed = false;
                for (int i = 0; i < n; i++) {
                    if (rule.canExtend(ruleset, group, adjacent[i])) {
                        TileGroup2 split = null;
                        // When both nodes fit, a copy of the group is taken before adjacent[i] is
                        // added, and the copy takes adjacent[i+1] instead, giving two branches.
                        // Forks are collected in a set and added after the loop, because adding to
                        // groups while iterating it would throw ConcurrentModificationException.
                        if (i + 1 < n && rule.canExtend(ruleset, group, adjacent[i + 1])) {
                            split = new TileGroup2(group);
                            split.addTile(adjacent[i + 1]);
                            if (splits == null) {
                                splits = new HashSet<>();
                            }
                            splits.add(split);
                        }
                        group.addTile(adjacent[i]);
                        placed = true;
                        success = true;
                        // Without a fork the loop goes on, so after taking adjacent[0] the group
                        // may also take adjacent[1] if it now extends.
                        if (split != null && GroupFlags.level == 0) {
                            break;
                        }
                    }
                    if (GroupFlags.level != 0) {
                        break;
                    }
                }
                if (!placed) {
                    if (toRemove == null) {
                        toRemove = new HashSet<>();
                    }
                    toRemove.add(group);
                }
                if (GroupFlags.level != 0) {
                    break;
                }
            }
            if (splits != null) {
                groups.addAll(splits);
            }
            // Removal happens only when something was placed: if no group accepted either node,
            // every group is kept and false is returned; otherwise groups that took nothing are
            // dropped, and the result is false only if none remain.
            if (success && toRemove != null) {
                groups.removeAll(toRemove);
                success = !groups.isEmpty();
            }
        }
        return success;
    }

    void removeInvalid(final TileEntry row) {
        for (final Iterator<TileGroup2> it = groups.iterator(); it.hasNext();) {
            if (!it.next().tryPlace(row)) {
                it.remove();
            }
            if (GroupFlags.level != 0) {
                break;
            }
        }
    }

    /**
     * Reads the group added earliest, since groups is an ArrayList; returns 0 when there are no
     * groups.
     */
    int getFirstGroupSize() {
        int size = 0;
        if (!groups.isEmpty()) {
            size = groups.iterator().next().tileCount();
        }
        return size;
    }

    /**
     * Callers cannot change the list through this view, but they do see later changes made here.
     */
    Collection<TileGroup2> getGroups() {
        return Collections.unmodifiableCollection(groups);
    }

    void setRule(final Rule newRule) {
        groups.clear();
        rule = newRule;
    }

}
