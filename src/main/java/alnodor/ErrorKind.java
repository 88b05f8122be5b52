package alnodor;

/** The kinds of error a report tells of. */
enum ErrorKind {
    ERROR,
    RECOVERABLE,
    BUG
}
