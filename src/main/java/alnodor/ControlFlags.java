package alnodor;

/** Global switches that are off in normal play. */
final class ControlFlags {
    static boolean alternateFlow;
    static int flag;

    private ControlFlags() {
    }
}
