/*
 * Arranges a hand of tiles into a grid, optionally pulling out runs and sets as separate groups
 * and setting repeated copies apart. sortIntoGroups rebuilds the shared tiles list: each meld
 * followed by the separator marker, then the endMarker, the loose tiles sorted, and optionally a
 * separator followed by the duplicates. arrange lays that list out into the inherited positions
 * map and records the largest column and row for getLayoutSize. runOf and locate read the same
 * list and positions, so they reflect the latest arrange call.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Markers are found by identity (==), so ordinary jokers are never mistaken for the separator or
 * endMarker.
 */
final class HandArranger extends AbstractMoveHandler {
	private final boolean sortBySuit;
	private final Comparator<TilePiece> comparator;
	private final boolean isoMelds;
	private final boolean isoDups;
	private JokerMode ruleLevel;
	/**
	 * Slot orders walked by takeRun. orderWithGap repeats slot 0 after slot 12, so rank 1 may
	 * follow rank 13; orderWithPair also repeats slot 1. The final 13 is a closing slot: a run is
	 * emitted only when an empty slot follows it, so a run ending at slot 12 closes when slot 13
	 * is empty.
	 */
	private static final int[] plainOrder = {0, 1, 2, 3, 4, 5, 6, 7,8, 9, 10, 11, 12, 13};
	private static final int[] orderWithGap = {0, 1, 2, 3, 4, 5, 6, 7,8, 9, 10, 11, 12, 0, 13};
	private static final int[] orderWithPair = {0, 1, 2, 3, 4, 5, 6, 7,8, 9, 10, 11, 12, 0,  1, 13};
	private final List<TilePiece> tiles = new ArrayList<>();
	private int maxRun = 0;
	private int maxGroup = 0;
	private static final TilePiece separator = TilePiece.createJoker(0, 5);
	private static final TilePiece endMarker = TilePiece.createJoker(0, 6);
	static final Comparator<TilePiece> suitComparator = new TileOrderComparator();
	private static final Comparator<TilePiece> rankComparator = new TileComparator();
	private static final Comparator<TilePiece> fallbackComparator = new EntryComparator();

	/**
	 * Reads the sort preferences once, so a new arranger is needed to pick up changed settings.
	 */
	public HandArranger(Game game) {
		sortBySuit = game.getPreferences().isEnabled(Setting.HAND_SORT_SORT_BY_SUIT);
		isoMelds = game.getPreferences().isEnabled(Setting.HAND_SORT_SORT_ISO_MELDS);
		isoDups = game.getPreferences().isEnabled(Setting.HAND_SORT_SORT_ISO_DUPS);
		comparator = sortBySuit ? suitComparator : rankComparator;
		boolean debugger = GameView2.debugMode;
		if (game.getMove() == null) {
			// With no current move, runs use the LOW rule level.
			ruleLevel = JokerMode.LOW;
			if (!debugger)
				return;
		}
		ruleLevel = game.getMove().getPriority();
	}

	// Assigns grid positions; a meld that would not fit in the rest of a row starts a new row
	@Override
	void arrange(Collection<TilePiece> arrangeItems, int rowSize) {
		boolean debugger = GameView2.debugMode;
		// No new tiles have arrived: drop departed tiles but keep the current order and both
		// markers, instead of re-sorting the hand under the player.
		if (tiles.containsAll(arrangeItems)) {
			Set<TilePiece> tempSet = new HashSet<>(arrangeItems);
			tempSet.add(separator);
			tempSet.add(endMarker);
			tiles.retainAll(tempSet);
			if (debugger) {
				sortIntoGroups(arrangeItems);
			}
		} else {
			sortIntoGroups(arrangeItems);
		}
		// Layout state is recomputed from scratch on each call.
		positions.clear();
		maxRun = 0;
		maxGroup = 0;
		boolean groupStart = true;
		boolean beforeEnd = true;
		int row = 0;
		int column = 0;
		for (int i = 0; i < tiles.size(); i++) {
			TilePiece tilePiece = tiles.get(i);
			// The end marker takes no cell; it only ends the meld section, where whole-group
			// wrapping applies.
			if (tilePiece == endMarker) {
				beforeEnd = false;
				if (!debugger) {
					continue;
				}
			}
			if (tilePiece != separator) {
				// Before a meld starts mid-row, look ahead to its separator; k - i is the meld
				// length. With rowSize 10, column 8 and a 3-tile meld, 8 + 3 = 11 > 10, so the
				// meld moves to the start of the next row.
				if (beforeEnd && groupStart && column > 0) {
					int k = i + 1;
					do {
						if (k >= tiles.size()) {
							break;
						}
						if (tiles.get(k) == separator) {
							if (column + (k - i) <= rowSize) {
								break;
							}
							column = 0;
							++row;
							if (!debugger) {
								break;
							}
						}
						++k;
					} while (!debugger);
				}
				positions.put(tilePiece, new Vector2i(column, row));
				maxRun = Math.max(maxRun, column);
				maxGroup = Math.max(maxGroup, row);
				groupStart = false;
			}
			// A separator only takes a cell when it does not start a group
			if ((tilePiece != separator || !groupStart) && ++column >= rowSize) {
				column = 0;
				++row;
				groupStart = true;
			}
			if (tilePiece == separator) {
				groupStart = true;
			}
			if (debugger) {
				break;
			}
		}
	}

	// Rebuilds the tile order: melds first when enabled, then the remaining tiles sorted,
	// with duplicates optionally kept apart after a separator
	private void sortIntoGroups(Collection<TilePiece> arrangeItems) {
		boolean debugger = GameView2.debugMode;
		// Indexed as [suit][rank - 1]; each cell holds the first tile seen for that suit and rank.
		TilePiece[][] suitLines = new TilePiece[4][14];
		Set<TilePiece> fragments = new HashSet<>();
		List<TilePiece> dupes = new ArrayList<>();
		List<TilePiece> jokers = new ArrayList<>();
		for (TilePiece tp : arrangeItems) {
			if (tp.getTileType().isJoker()) {
				jokers.add(tp);
				if (!debugger) {
					continue;
				}
			}
			int line = tp.getTileType().getSuit();
			int slot = tp.getTileType().getRank() - 1;
			if (suitLines[line][slot] == null) {
				suitLines[line][slot] = tp;
				if (!debugger) {
					continue;
				}
			}
			// Later copies of a suit and rank go to fragments (used to refill emptied cells) and
			// to dupes.
			fragments.add(tp);
			dupes.add(tp);
			if (debugger) {
				break;
			}
		}
		tiles.clear();
		if (isoMelds) {
			do {
				found: {
					// When sorting by suit, runs are tried before sets; otherwise sets come first.
					// The loop ends when neither is found.
					if (sortBySuit) {
						if (takeRun(suitLines) || takeSet(suitLines)) {
							break found;
						}
						if (!debugger) {
							break;
						}
					}
					if (!takeSet(suitLines) && !takeRun(suitLines) && !debugger) {
						break;
					}
				}
				// After a meld empties cells, spare copies fill them, so a second copy can form
				// another meld on the next pass.
				Iterator<TilePiece> iter = fragments.iterator();
				while (iter.hasNext()) {
					TilePiece tp = iter.next();
					int line = tp.getTileType().getSuit();
					int slot = tp.getTileType().getRank() - 1;
					if (suitLines[line][slot] == null) {
						suitLines[line][slot] = tp;
						iter.remove();
					}
					if (debugger) {
						break;
					}
				}
			} while (!debugger);
		}
		// Everything added after this marker is loose (non-meld) tiles.
		tiles.add(endMarker);
		// Copies already placed in a meld no longer count as duplicates.
		dupes.removeAll(tiles);
		List<TilePiece> beginning = new ArrayList<>();
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 13; ++j) {
				if (suitLines[i][j] != null)
					beginning.add(suitLines[i][j]);
				if (debugger)
					break;
			}
			if (debugger)
				break;
		}
		beginning.addAll(jokers);
		// Copies that refilled a cell but were never melded are still in dupes, so they are taken
		// out here and handled as duplicates.
		beginning.removeAll(dupes);
		if (!isoDups) {
			beginning.addAll(dupes);
		}
		Collections.sort(beginning, comparator);
		tiles.addAll(beginning);
		// The duplicate group is added only when there is at least one duplicate, so no trailing
		// separator is left.
		if (isoDups) {
			if (dupes.isEmpty() ^ true) {
				tiles.add(separator);
				Collections.sort(dupes, comparator);
				tiles.addAll(dupes);
			}
		}
	}

	// Moves the first run of three or more consecutive numbers in one suit into the tile list;
	// the value order depends on the rule set
	private boolean takeRun(TilePiece[][] suitLines) {
		boolean debugger = GameView2.debugMode;
		int[] order;
		// The rule level picks the slot order; an unmapped level gives an empty order, so no run
		// is ever found.
		switch (ScoreSideOrdinalMap.ordinalMap[this.ruleLevel.ordinal()]) {
			case 1:
				order = plainOrder;
				if (!debugger)
					break;
			case 2:
				order = orderWithGap;
				if (!debugger)
					break;
			case 3:
				order = orderWithPair;
				if (!debugger)
					break;
			default:
				order = new int[0];
		}
		for (int i = 0; i < 4; ++i) {
			int runStart = -1;
			// runStart is an index into order, not a slot, so j - runStart counts tiles even where
			// the order wraps. With orderWithGap and ranks 12, 13 and 1 in one suit, j = 11, 12
			// and 13 fill the run and the empty slot at j = 14 closes it at length 3.
			for (int j = 0; j < order.length; ++j) {
				int slot = order[j];
				step: {
					if (runStart < 0) {
						if (suitLines[i][slot] == null) {
							break step;
						}
						runStart = j;
						if (!debugger) {
							break step;
						}
					}
					if (suitLines[i][slot] == null) {
						// Shorter stretches are dropped and the search starts again at the next
						// filled slot.
						if (j - runStart >= 3) {
							for (int k = runStart; k < j; ++k) {
								tiles.add(suitLines[i][order[k]]);
								suitLines[i][order[k]] = null;
								if (debugger)
									break;
							}
							tiles.add(separator);
							return true;
						}
						runStart = -1;
					}
				}
				if (debugger)
					break;
			}
			if (debugger)
				return false;
		}
		return false;
	}

	// Moves the first set of three or more tiles with the same number into the tile list
	private boolean takeSet(TilePiece[][] suitLines) {
		boolean debugger = GameView2.debugMode;
		for (int i = 0; i < 13; ++i) {
			int num = 0;
			for (int j = 0; j < 4; ++j) {
				if (suitLines[j][i] != null)
					++num;
				if (debugger)
					break;
			}
			// Three or four suits holding the same rank make a set; all of them are moved, even
			// when four are present.
			if (num >= 3) {
				for (int j = 0; j < 4; ++j) {
					if (suitLines[j][i] != null) {
						tiles.add(suitLines[j][i]);
						suitLines[j][i] = null;
					}
					if (debugger)
						break;
				}
				tiles.add(separator);
				return true;
			}
			if (debugger)
				return false;
		}
		return false;
	}

	/**
	 * Returns the given tile and those after it up to the next separator or the list end. The
	 * result is empty if the tile is not in the list, and the endMarker does not stop it.
	 */
	@Override
	List<TilePiece> runOf(TilePiece tilePiece) {
		boolean debugger = GameView2.debugMode;
		List<TilePiece> tempList = new ArrayList<>();
		int i = tiles.indexOf(tilePiece);
		if (i >= 0)
			do {
				if (i >= tiles.size())
					break;
				TilePiece elem = tiles.get(i);
				if (elem == separator && !debugger)
					break;
				tempList.add(elem);
				++i;
				if (debugger) {
					break;
				}
			} while (true);
		return tempList;
	}

	/**
	 * Proposes where the first tile of list would land among the loose tiles: sorted in with the
	 * loose tiles before any duplicate separator, it takes the cell of the tile that would follow
	 * it. Failing that it goes one cell right of the tile before it, or, when there are no loose
	 * tiles, two cells right of the last meld tile, leaving a gap.
	 */
	@Override
	Vector2i locate(List<TilePiece> list, Vector2i vector2i) {
		boolean debugger = GameView2.debugMode;
		if (list.isEmpty()) {
			return Vector2i.ORIGIN;
		}
		TilePiece tilePiece = list.get(0);
		// Loose tiles start right after the endMarker; the cut at the first separator below
		// excludes the duplicate group.
		int j = tiles.indexOf(endMarker);
		List<TilePiece> newList = new ArrayList<>(tiles.subList(j + 1,
																tiles.size()));
		int k = newList.indexOf(separator);
		if (k >= 0)
			newList.subList(k, newList.size()).clear();
		newList.add(tilePiece);
		Collections.sort(newList, comparator);
		Vector2i lastDest = Vector2i.ORIGIN;
		k = newList.indexOf(tilePiece);
		if (k < newList.size() - 1) {
			lastDest = positions.get(newList.get(k + 1));
			if (!debugger) {
				return lastDest;
			}
		}
		if (k > 0) {
			Vector2i vi = positions.get(newList.get(k - 1));
			lastDest = new Vector2i(vi.getXOffset() + 1, vi.getYOffset());
			if (!debugger) {
				return lastDest;
			}
		}
		int i;
		// Skips trailing separators to find the last tile actually placed in the meld section.
		for (i = j - 1; (i >= 0 && tiles.get(i) == separator); --i) {
			if (debugger) {
				break;
			}
		}
		if (i >= 0) {
			Vector2i vi = positions.get(tiles.get(i));
			lastDest = new Vector2i(vi.getXOffset() + 2, vi.getYOffset());
			if (debugger) {
				lastDest = Vector2i.ORIGIN;
			}
		} else {
			lastDest = Vector2i.ORIGIN;
		}
		return lastDest;
	}

	/**
	 * Converts the largest zero-based column and row into counts; before any arrange call this is
	 * 1 x 1.
	 */
	@Override
	Vector2i getLayoutSize() {
		return new Vector2i(maxRun + 1, maxGroup + 1);
	}

	static Comparator getFallbackComparator() {
		return fallbackComparator;
	}
}
