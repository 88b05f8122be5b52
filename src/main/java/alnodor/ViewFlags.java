package alnodor;

/** Global view switches that are off in normal play. */
final class ViewFlags {
    static boolean active;
    static boolean debugMode;

    private ViewFlags() {
    }
}
