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
        int result = (MoveNode.isValidOf(t1) ? 1 : 0) - (MoveNode.isValidOf(t) ? 1 : 0);
        if (result == 0) {
            result = MoveNode.tileValuesOf(t).size() - MoveNode.tileValuesOf(t1).size();
        }
        if (result == 0) {
            // signum keeps small weight gaps from truncating to 0, e.g. a difference of 0.3 gives
            // 1.
            result = (int) (Math.signum(MoveNode.weightOf(t1) - MoveNode.weightOf(t)));
        }
        return result;
    }
}
