/*
 * Maps each UndoAction ordinal to a fixed case number from 1 to 5, so a switch can go by these
 * numbers; unlisted constants map to 0.
 */
package alnodor;

class UndoActionMap {

	static final int[] indexByAction = new int[UndoAction.values().length];
	
	static {
		indexByAction[UndoAction.UNDO.ordinal()] = 1;
		indexByAction[UndoAction.UNDO_TO_VALID.ordinal()] = 2;
		indexByAction[UndoAction.UNDO_ALL.ordinal()] = 3;
		indexByAction[UndoAction.REDO.ordinal()] = 4;
		indexByAction[UndoAction.REDO_ALL.ordinal()] = 5;
	}
}
