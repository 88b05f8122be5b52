package alnodor;

/** Compares two numbers for a rule expression. */
interface Comparison {
    boolean test(float left, float right);
}
