package alnodor;

// Holder of a switch the code tests; it stays at its default.
final class LoginFlags {
    static boolean testMode;
}
