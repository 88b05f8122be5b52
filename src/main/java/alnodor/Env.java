package alnodor;

/** Debug switch of the document writer; stays false. */
final class Env {
    static boolean debugFlag;

    private Env() {
    }
}
