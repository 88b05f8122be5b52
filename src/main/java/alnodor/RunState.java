package alnodor;

/** The states of a {@link LoopRunner}. */
enum RunState {
    RUN,
    STOP,
    FINISHED
}
