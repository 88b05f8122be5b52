package alnodor;

/** Global debug switch that is off in normal play. */
final class DebugFlags {
    static boolean debugFlag;

    private DebugFlags() {
    }
}
