package alnodor;

import java.util.Comparator;

/**
 * Compares suggestion nodes by weight in descending order.
 */
final class ValueComparator implements Comparator<MoveNode> {

    @Override
    public int compare(MoveNode left, MoveNode right) {
        float delta = MoveNode.weightOf(right) - MoveNode.weightOf(left);
        return (int) Math.signum(delta);
    }
}
