package alnodor;

/** Flow flags; all stay 0 in normal play. */
final class Counters {
    static int state;
    static int flag;
}
