package alnodor;

import java.util.HashMap;
import java.util.Map;

/**
 * A player list whose column labels ask it to sort; it keeps each player's score.
 */
abstract class Listener2 {
	private final Map<GameState, Integer> scores = new HashMap<>();

	/** Called when the label with the given key is chosen. */
	abstract void onSelected(String key);

	void setScore(GameState player, int score) {
		scores.put(player, score);
	}

	static Map<GameState, Integer> getScores(Listener2 listener) {
		return listener.scores;
	}
}
