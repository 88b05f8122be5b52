package alnodor;

/** The kinds of move a {@link Move2} stands for. */
enum MoveType {
	NORMAL,
	SPARE,
	PARTICULAR_CARD,
	WINNING,
	SIMPLE,
	FIX_LOOSE
}
