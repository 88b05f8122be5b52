package alnodor;

/** Scoring switch of the turn statistics; stays 0. */
final class ScoreFlags {
    static int mode;

    private ScoreFlags() {
    }
}
