package alnodor;

/** Direction in which an {@link Animator} runs its progress: UP from 0 to 1, DOWN from 1 to 0. */
public enum Direction {
    UP,
    DOWN
}
