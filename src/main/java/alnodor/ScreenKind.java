package alnodor;

/** What an {@link EventScheduler} polls the server for besides the pending events. */
enum ScreenKind {
    NONE,
    TIMED
}
