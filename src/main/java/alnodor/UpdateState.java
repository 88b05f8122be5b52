package alnodor;

/**
 * Where the update check stands.
 */
public enum UpdateState {
    VIRGIN, CHECKING, UNREACHABLE, ERROR, OUTOFDATE, UPTODATE
}
