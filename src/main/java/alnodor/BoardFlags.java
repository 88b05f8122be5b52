package alnodor;

/** Global board switch that is off in normal play. */
final class BoardFlags {
    static boolean singlePass;

    private BoardFlags() {
    }
}
