package alnodor;

/**
 * What happened to a seat's player in a state change.
 */
public enum EntryKind {
   JOINED, CHANGED, LEFT
}
