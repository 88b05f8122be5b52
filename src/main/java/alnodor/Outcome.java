package alnodor;

/**
 * What a turn allows or requires to happen next.
 */
public enum Outcome {
    NOT,
    DRAW,
    DISCARD,
    IMMEDIATE,
    PENALTY,
    PLAYFORME
}
