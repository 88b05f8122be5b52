package alnodor;

/** Run mode flag read by the welcome screen. */
final class ScreenFlags {
    static int mode;

    private ScreenFlags() {
    }
}
