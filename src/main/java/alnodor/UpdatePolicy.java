package alnodor;

/**
 * What the player chose for update checks: not asked yet, check and apply, check only, or never.
 */
public enum UpdatePolicy {
    UNKNOWN, AUTO, MANUAL, NONE
}
