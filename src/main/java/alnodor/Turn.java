package alnodor;

/**
 * Build-time switch read by the code; off in a normal build.
 */
final class Turn {
    static boolean aborted;
}
