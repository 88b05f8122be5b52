package alnodor;

import java.util.Comparator;

/**
 * Orders move nodes: valid ones first, then by fewer tiles, then by higher
 * weight.
 */
final class GroupComparator implements Comparator<MoveNode> {

    @Override
    public int compare(MoveNode t, MoveNode t1) {
        // Valid nodes sort before invalid ones.
        int result = (t1.isValidOf() ? 1 : 0) - (t.isValidOf() ? 1 : 0);
        if (result == 0) {
            result = t.tileValuesOf().size() - t1.tileValuesOf().size();
        }
        if (result == 0) {
            // signum keeps small weight gaps from truncating to 0, e.g. a difference of 0.3 gives
            // 1.
            result = (int) (Math.signum(t1.weightOf() - t.weightOf()));
        }
        return result;
    }
}
