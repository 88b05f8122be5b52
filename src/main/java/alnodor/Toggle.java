package alnodor;

/**
 * Build-time switch read by the code; zero in a normal build.
 */
final class Toggle {
    static int value;
}
