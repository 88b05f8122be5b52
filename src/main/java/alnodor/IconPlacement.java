package alnodor;

/**
 * Where a button's text goes relative to its icon.
 */
public enum IconPlacement {
    BESIDE_ICON,
    BELOW_ICON
}
