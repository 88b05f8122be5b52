package alnodor;

/** Flow flags; all stay 0 in normal play. */
final class Ode {
    static int guard;
}
