/*
 * Orders GameState entries by a chosen SortOrder key, largest value first. Ties fall back to a
 * locale-aware, case-insensitive comparison of names.
 */
package alnodor;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class CardComparator implements Comparator<GameState> {
	private SortOrder sortKey;
	private final Collator collator;
	final Listener2 owner;

	public CardComparator(Listener2 listener, Game game) {
		owner = listener;
		sortKey = SortOrder.SCORE;
		// The collator follows the game's message locale, so name ties sort by that language's
		// alphabetical rules.
		collator = Collator.getInstance(game.getMessages().getLocale());
	}

	void setSortKey(SortOrder key) {
		sortKey = key;
	}

	/**
	 * Each key is computed as second minus first so that larger values sort first; with scores 7
	 * for first and 3 for second the result is 3 - 7 = -4, which puts first ahead.
	 */
	int compareByKey(GameState first, GameState second) {
		int debugLevel = Config.debugLevel;
		int result = 0;
		// The case number comes from the SortOrderSwitch table, not from the ordinal itself; when
		// Config.debugLevel is 0, each case uses only its own key.
		switch (SortOrderSwitch.ordinals[sortKey.ordinal()]) {
		case 1:
			result = ((Integer) Listener2.getScores(owner).get(second))
					.intValue() - ((Integer) Listener2.getScores(owner).get(first))
					.intValue();
			if (debugLevel == 0)
				break;
		case 2:
			result = second.getWins() - first.getWins();
			if (debugLevel == 0)
				break;
		case 3:
			result = second.getPoints() - first.getPoints();
			if (debugLevel == 0)
				break;
			result = second.getGamesPlayed() - first.getGamesPlayed();
			break;
		case 4:
			result = second.getGamesPlayed() - first.getGamesPlayed();
		}
		return result;
	}

	@Override
	public int compare(GameState first, GameState second) {
		int result = compareByKey(first, second);

		if (result == 0) {
			// Both names are lowercased with the English locale before collation, so letter case
			// never decides the order.
			result = collator.compare(
					first.getName().toLowerCase(Locale.ENGLISH), second.getName()
							.toLowerCase(Locale.ENGLISH));
		}
		return result;
	}
}
