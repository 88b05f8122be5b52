package alnodor;

/** Whether a bevel frame looks raised or sunken. */
public enum BevelStyle {
    RAISED,
    SUNKEN
}
