package alnodor;

import java.util.Comparator;

/**
 * Orders the rows of the hand panel: regular turns before bonus turns, each in turn order.
 */
final class HandRowComparator implements Comparator<HandRow> {
    @Override
    public int compare(HandRow a, HandRow b) {
        if (a.getTurn().bonus != b.getTurn().bonus) {
            return a.getTurn().bonus ? 1 : -1;
        }
        return Long.compare(a.getTurn().turnId, b.getTurn().turnId);
    }
}
