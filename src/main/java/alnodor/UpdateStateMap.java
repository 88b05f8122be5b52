package alnodor;

// Maps UpdateState constants to the case numbers used when switching over them.
final class UpdateStateMap {
    static final int[] stateOrder = new int[UpdateState.values().length];

    static {
        stateOrder[UpdateState.VIRGIN.ordinal()] = 1;
        stateOrder[UpdateState.UNREACHABLE.ordinal()] = 2;
        stateOrder[UpdateState.ERROR.ordinal()] = 3;
        stateOrder[UpdateState.OUTOFDATE.ordinal()] = 4;
        stateOrder[UpdateState.UPTODATE.ordinal()] = 7;
        stateOrder[UpdateState.CHECKING.ordinal()] = 8;
    }
}
