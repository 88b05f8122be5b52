package alnodor;

/**
 * Build-time switch read by the code; off in a normal build.
 */
final class BuildFlags {
    static boolean active;
}
