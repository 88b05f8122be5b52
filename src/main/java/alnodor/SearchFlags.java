package alnodor;

/** Flow flags; all stay 0 in normal play. */
final class SearchFlags {
    static int state;
    static int mode;
}
