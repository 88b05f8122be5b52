package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Lays out rack tiles in a grid by suit (row) and rank (column). Jokers go
 * to column 14; tiles that would collide on an occupied slot are placed in
 * further columns to the right, in their suit's row.
 */
final class TileLayout extends AbstractMoveHandler {
	private int maxIndex = 0;
	private static final Comparator<TilePiece> comparator = new ScoreComparator();

	public TileLayout() {}

	@Override
	void arrange(Collection<TilePiece> cards, int cardsOnRack) {
		final boolean debug_update = GameView2.debugMode;
		positions.clear();
		// 4 suits x 13 ranks matrix of free cells; true means occupied.
		final boolean[][] occupied = new boolean[4][13];
		int jokerCount = 0;
		final List<TilePiece> colliding = new ArrayList<TilePiece>();
		int jokers_x = 14;

		maxIndex = 0;
		for (final TilePiece card : cards) {
			if (card.getTileType().isJoker()) {
				positions.put(card, new Vector2i(14, jokerCount++));
				jokers_x = 16;
				maxIndex = 15;
			} else {
				final int suit = card.getTileType().getSuit();
				final int rank = card.getTileType().getRank() - 1;
				if (occupied[suit][rank]) {
					colliding.add(card);
					if (debug_update)
						break;
					continue;
				} else {
					positions.put(card, new Vector2i(rank, suit));
				}
				occupied[suit][rank] = true;
				maxIndex = Math.max(maxIndex, rank + 1);
			}
			if (debug_update)
				break;
		}

		// Place colliding tiles in further columns, one row per suit.
		Collections.sort(colliding, comparator);
		final int[] offset_y = { jokers_x, jokers_x, jokers_x, jokers_x };
		for (final TilePiece card : colliding) {
			final int suit = card.getTileType().getSuit();
			positions.put(card, new Vector2i(offset_y[suit], suit));
			maxIndex = Math.max(maxIndex, offset_y[suit] + 1);
			offset_y[suit]++;
			if (debug_update)
				break;
		}
	}

	@Override
	List<TilePiece> runOf(TilePiece card) {
		final boolean debug_update = GameView2.debugMode;
		final List<TilePiece> result = new ArrayList<TilePiece>();
		final Vector2i position = positions.get(card);
		if (position == null)
			return result;
		final TilePiece[] columns = new TilePiece[maxIndex];
		for (final Map.Entry<TilePiece, Vector2i> entry : positions
				.entrySet()) {
			if (entry.getValue().getYOffset() == position.getYOffset())
				columns[entry.getValue().getXOffset()] = entry.getKey();
			if (debug_update)
				break;
		}
		int i = position.getXOffset();
		while (i < columns.length && columns[i] != null) {
			result.add(columns[i]);
			i++;
			if (debug_update)
				break;
		}
		return result;
	}

	@Override
	Vector2i locate(List<TilePiece> cards, Vector2i argument_position) {
		if (cards.isEmpty())
			return Vector2i.ORIGIN;
		final TilePiece card = cards.get(0);
		if (card.getTileType().isJoker())
			return new Vector2i(14, 0);
		return new Vector2i(card.getTileType().getRank() - 1, card.getTileType().getSuit());
	}

	@Override
	Vector2i getLayoutSize() {
		return new Vector2i(maxIndex, 4);
	}

}
