package alnodor;

/**
 * Kind of a resource package an icon cache loads its icons from.
 */
public enum ResourceType {
    CARDSET, THEME
}
