package alnodor;

/**
 * Build-time switch read by the code; zero in a normal build.
 */
final class Counter {
    static int value;
}
