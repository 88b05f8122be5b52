package alnodor;

/** Flow flags; all stay 0 in normal play. */
final class GroupFlags {
    static int level;
}
