package alnodor;

/**
 * A seat's record when the table was saved: its points, its wins and its games played.
 */
public final class SlotState {
    public final int first;
    public final int second;
    public final int third;

    public SlotState(final int first, final int second, final int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
