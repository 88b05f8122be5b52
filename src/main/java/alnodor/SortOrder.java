package alnodor;

/** Keys a player list can be sorted by. */
enum SortOrder {
	SCORE,
	WINS,
	POINTS,
	GAMES
}
