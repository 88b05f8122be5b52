/*
 * Orders card actions by stage, highest first, by subtracting the first action's stage from the
 * second's.
 */
package alnodor;

import java.util.Comparator;

final class DescendingScoreComparator
		implements Comparator<CardAction> {

	@Override
	public int compare(CardAction o1, CardAction o2) {
		return o2.getStage() - o1.getStage();
	}

}
