package alnodor;

/** Run state flag read by the undo menu. */
final class MenuFlags {
    static int state;

    private MenuFlags() {
    }
}
