package alnodor;

/** Flow switch of the spinner panels. */
final class FlowFlags {
    static boolean flag;

    private FlowFlags() {
    }
}
