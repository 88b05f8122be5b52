package alnodor;

// Holder of a switch the code tests; it stays at its default.
final class Deck {
    static int loopGuard;
}
