package alnodor;

/** Steps through the placements of a turn kept by {@link UndoHistory}. */
public enum UndoAction {
    UNDO,
    UNDO_TO_VALID,
    UNDO_ALL,
    REDO,
    REDO_ALL
}
