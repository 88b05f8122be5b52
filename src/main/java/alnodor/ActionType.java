package alnodor;

/** The meld rules a rule set can switch on. */
public enum ActionType {
    FIXED_MELD,
    JOKERS,
    REPLACE,
    REPLACE_NEW,
    REUSE_IN_MELD
}
