package alnodor;

/**
 * What a seat held when a hand was saved: its score, its tile count and its meld count.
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
