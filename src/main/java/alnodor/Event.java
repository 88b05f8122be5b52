package alnodor;

/** One frame of the game clock, as the tick listeners see it. */
public interface Event {
    /** Seconds since the previous frame. */
    float getElapsed();
}
