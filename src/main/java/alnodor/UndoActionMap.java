package alnodor;

class UndoActionMap {

	static final int[] indexByAction = new int[MoveType2.values().length];
	
	static {
		indexByAction[MoveType2.UNDO.ordinal()] = 1;
		indexByAction[MoveType2.UNDO_TO_VALID.ordinal()] = 2;
		indexByAction[MoveType2.UNDO_ALL.ordinal()] = 3;
		indexByAction[MoveType2.REDO.ordinal()] = 4;
		indexByAction[MoveType2.REDO_ALL.ordinal()] = 5;
	}
}
