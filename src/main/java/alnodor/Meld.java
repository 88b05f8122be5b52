/*
 * Abstract base for run-like melds whose rank arithmetic wraps past 13 back to 1, with jokers
 * standing in for ranks. computeState derives the suit, the counts of movable jokers at each end,
 * and the first and last fixed ranks from the tiles. place and its helpers merge another group and
 * keep those counters consistent. Subclasses chosen by the rule set's priority supply the size
 * limit, overlap, slot scoring and refresh. The static isValidGroup and create methods dispatch on
 * the same priority, and create runs computeState before returning a meld.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class Meld extends MeldHandler {

	/**
	 * Suit of the numbered tiles. It stays null until computeState meets a numbered tile, so it is
	 * null for an all-joker group.
	 */
	protected Integer color = null;
	/**
	 * Leading jokers the phase can drop on. tailCount is the rank of the first tile after them,
	 * runValue is the rank of the last tile before the trailing droppable jokers counted in
	 * looseCount, and total is leadCount plus looseCount.
	 */
	protected int leadCount = 0;
	protected int tailCount = 0;
	protected int runValue = 0;
	protected int looseCount = 0;
	protected int total = 0;

	protected final TileGroup group;

	public Meld(TileGroup group) {
		super(group);
		this.group = group;
	}

	@Override
	Meld asMeld() {
		return this;
	}

	/**
	 * Copies only the six derived counters; neither the tiles nor the group are touched.
	 */
	protected void copyFrom(Meld m) {
		color = m.color;
		leadCount = m.leadCount;
		looseCount = m.looseCount;
		total = m.total;
		tailCount = m.tailCount;
		runValue = m.runValue;
	}

	/**
	 * With TileGroup.flag at zero, the method makes one pass over the tiles. Each leading joker
	 * bumps count, and bumps leadCount as well when droppable. The first numbered tile sets
	 * tailCount to its rank minus the non-droppable leading jokers. For example, a non-droppable
	 * joker followed by a 5 gives count 1, leadCount 0 and tailCount 4. After that, droppable
	 * jokers add to looseCount, while a non-droppable joker advances runValue by looseCount+1 and
	 * resets looseCount.
	 */
	void computeState() {
		boolean flag = TileGroup.flag != 0;
		leadCount = 0;
		looseCount = 0;
		tailCount = 0;
		runValue = 0;
		color = null;
		int count = 0;
		for (TilePiece tile : meld.tiles) {
			boolean joker = tile.getTileType().isJoker();
			if (joker) {
				boolean fresh = meld.ruleSet.getPhase().canDropOn(tile);
				// fresh jokers before the first numbered tile lead the run, later ones stay loose
				jokerCheck: {
					if (tailCount == 0) {
						count++;
						if (!fresh)
							break jokerCheck;
						leadCount++;
						if (!flag)
							break jokerCheck;
						BuildInfo.counter++;
					}
					if (fresh) {
						looseCount++;
						if (!flag)
							break jokerCheck;
					}
					// Wraps past 13 so a rank of 14 becomes 1.
					runValue += looseCount + 1;
					if (runValue > 13)
						runValue -= 13;
					looseCount = 0;
				}
			}
			if (!joker || flag) {
				if (tailCount == 0) {
					tailCount = tile.getTileType().getRank() - count + leadCount;
					// A leading joker before an ace counts as 13. For example, 1-1+0 gives 0,
					// which becomes 13.
					if (tailCount < 1)
						tailCount += 13;
				}
				runValue = tile.getTileType().getRank();
				color = tile.getTileType().getSuit();
				looseCount = 0;
			}
			if (flag)
				break;
		}
		total = looseCount + leadCount;
	}

	@Override
	void update() {
		computeState();
		// apply only runs when the first and last fixed ranks coincide and the group is under 13
		// tiles. A lone 7, for example, gives tailCount 7 and runValue 7.
		if (tailCount == runValue && meld.size() < 13) {
			apply();
		}
	}

	@Override
	List<Float> valuesFor(TileGroup g) {
		List<Float> scores = new ArrayList<Float>();
		Meld s = g.getState().asMeld();
		if (s != null && sameColor(s)) {
			if (meld.size() + g.size() <= maxSize()) {
				collectLeftSlots(s, scores);
				collectRightSlots(s, scores);
			}
			collectInsertSlots(s, scores);
		}
		if (scores.isEmpty()) {
			board.logMessage(strings[1]);
		}
		return scores;
	}

	abstract int maxSize();

	/**
	 * Two melds clash only when both have a suit and the suits differ; an all-joker side matches
	 * anything.
	 */
	private boolean sameColor(Meld s) {
		return !(
				color != null && s.color != null && color != s.color);
	}

	abstract void collectLeftSlots(Meld s, List<Float> scores);

	abstract void collectRightSlots(Meld s, List<Float> scores);

	abstract void collectInsertSlots(Meld s, List<Float> scores);

	@Override
	final void place(float position, TileGroup g) {
		boolean flag = TileGroup.flag != 0;
		if (position <= leadCount) {
			absorb(g);
			if (!flag)
				return;
		}
		if (position >= meld.size() - looseCount) {
			absorbLeft(g);
			if (!flag)
				return;
		}
		placeTiles((int) position, g);
	}

	private void absorb(TileGroup g) {
		boolean flag = TileGroup.flag != 0;
		Meld s = g.getState().asMeld();
		if (s.runValue > 0) {
			// j weighs the droppable jokers at the junction, meaning this meld's leading ones plus
			// g's trailing ones, against overlap(s, this). For example, with leadCount 1,
			// s.looseCount 2 and overlap 0, j is 3. Two of g's trailing jokers then move to this
			// meld's end, j drops to 1, and g is inserted at index 1.
			int i = 0, j = leadCount + s.looseCount - overlap(s, this);
			if (j > 0) {
				while (j > leadCount) {
					TilePiece t = g.tiles.remove(g.size() - 1);
					s.looseCount--;
					meld.tiles.add(t);
					looseCount++;
					j--;
					if (flag)
						break;
				}
				i = j;
			}
			// On a shortfall, jokers come first from g's head, then from this meld's own tail,
			// moving to the front until j reaches 0 or both sources are empty.
			if (j < 0) {
				while (j < 0 && s.leadCount > 0) {
					TilePiece t = g.tiles.remove(0);
					s.leadCount--;
					meld.tiles.add(0, t);
					j++;
					if (flag)
						break;
				}
				while (j < 0 && looseCount > 0) {
					TilePiece t = meld.tiles.remove(meld.size() - 1);
					looseCount--;
					meld.tiles.add(0, t);
					j++;
					if (flag)
						break;
				}
			}
			meld.tiles.addAll(i, g.tiles);
			tailCount = s.tailCount;
			leadCount = Math.min(leadCount, i) + s.leadCount;
			if (flag) {
				meld.tiles.addAll(0, g.tiles);
				leadCount = leadCount + s.leadCount;
			}
		} else {
			// When g's runValue is zero, as computeState leaves it when no numbered tile was seen,
			// g is simply prepended and its jokers join the leading count.
			meld.tiles.addAll(0, g.tiles);
			leadCount = leadCount + s.leadCount;
		}
		total = leadCount + looseCount;
		refresh();
	}

	private void absorbLeft(TileGroup g) {
		boolean flag = TileGroup.flag != 0;
		Meld s = g.getState().asMeld();
		if (s.tailCount > 0) {
			// Mirror of absorb at the end. A surplus moves g's leading jokers, then this meld's
			// trailing jokers, to g's tail. A shortfall pulls g's trailing jokers, then this
			// meld's leading jokers, onto this meld's end.
			int j = looseCount + s.leadCount - overlap(this, s);
			if (j > 0) {
				while (j > 0 && s.leadCount > 0) {
					TilePiece t = g.tiles.remove(0);
					s.leadCount--;
					g.tiles.add(t);
					s.looseCount++;
					j--;
					if (flag)
						break;
				}
				while (j > 0 && looseCount > 0) {
					TilePiece t = meld.tiles.remove(meld.size() - 1);
					looseCount--;
					g.tiles.add(t);
					s.looseCount++;
					j--;
					if (flag)
						break;
				}
			}
			if (j < 0) {
				while (j < 0 && s.looseCount > 0) {
					TilePiece t = g.tiles.remove(g.size() - 1);
					s.looseCount--;
					meld.tiles.add(t);
					j++;
					if (flag)
						break;
				}
				while (j < 0 && leadCount > 0) {
					TilePiece t = meld.tiles.remove(0);
					leadCount--;
					meld.tiles.add(t);
					j++;
					if (flag)
						break;
				}
			}
			meld.tiles.addAll(g.tiles);
			runValue = s.runValue;
			looseCount = s.looseCount;
			if (flag) {
				meld.tiles.addAll(g.tiles);
				looseCount = looseCount + s.leadCount;
			}
		} else {
			meld.tiles.addAll(g.tiles);
			looseCount = looseCount + s.leadCount;
		}
		refresh();
	}

	private void placeTiles(int i, TileGroup g) {
		boolean flag = TileGroup.flag != 0;
		// A single numbered tile dropped on a joker replaces it. The freed joker stays as a loose
		// tail joker when there is room and REPLACE is off; otherwise it gets its own new group.
		if (meld.tiles.get(i).getTileType().isJoker() && g.size() == 1
				&& !g.tiles.get(0).getTileType().isJoker()) {
			TilePiece p = meld.tiles.get(i);
			meld.tiles.set(i, g.getTileAt(0));
			board.getPhase().onHover(p);
			if (meld.size() < maxSize()
					&& !board.getSettings().isEnabled(ActionType.REPLACE)) {
				meld.tiles.add(p);
				looseCount++;
			} else {
				meld.createGroup(Collections.singletonList(p));
				if (flag) {
					meld.tiles.add(p);
					looseCount++;
				}
			}
			if (!flag) {
				refresh();
				return;
			}
		}
		Meld s = g.getState().asMeld();
		if (s != null) {
			// Otherwise the meld is split at i, and g's tiles after its leading jokers are
			// appended. Each of those leading jokers goes to this meld's end while it is under
			// maxSize, and to the split-off group's end after that. Both groups are then brought
			// back in step.
			TileGroup s1 = meld.split(i);
			meld.tiles.addAll(g.tiles.subList(s.leadCount, g.size()));
			if (s.leadCount > 0) {
				Meld s0 = s1.getState().asMeld();
				for (int j = 0; j < s.leadCount; j++) {
					if (meld.size() < maxSize()) {
						meld.tiles.add(g.tiles.get(j));
						looseCount++;
						if (flag) {
							s1.tiles.add(g.tiles.get(j));
							s0.looseCount++;
						}
					} else {
						s1.tiles.add(g.tiles.get(j));
						s0.looseCount++;
					}
					if (flag)
						break;
				}
				s0.refresh();
				s1.recomputeState();
			}
		}
		refresh();
	}

	abstract int overlap(Meld s, Meld meld);

	abstract void refresh();

	/**
	 * Moves a trailing joker to the front and adjusts the end counts. A non-joker there raises a
	 * RuntimeException after it has already been removed.
	 */
	protected final void takeLast() {
		TilePiece t = meld.tiles.remove(meld.size() - 1);
		if (!t.getTileType().isJoker()) {
			throw new RuntimeException(strings[2]);
		}
		looseCount--;
		meld.tiles.add(0, t);
		leadCount++;
	}

	protected final void takeFirst() {
		TilePiece t = meld.tiles.remove(0);
		if (!t.getTileType().isJoker()) {
			throw new RuntimeException(strings[2]);
		}
		leadCount--;
		meld.tiles.add(t);
		looseCount++;
	}

	@Override
	final boolean allows(int at) {
		if (!board.getPhase().includes(meld.getLastTile()))
			return false;
		if (at > 0 && at < meld.size() - 1 && !meld.joker)
			return false;
		return isRangeValid(0, at) && isRangeValid(at + 1, meld.size());
	}

	@Override
	Set<Integer> positions(boolean all) {
		boolean flag = TileGroup.flag != 0;
		Set<Integer> placable = new HashSet<Integer>();
		if (isMovable()) {
			if (all) {
				int last = meld.size() - 1;
				// Each unplaced wildcard at the end pulls last back by two, so the trailing
				// wildcards and the tile before them are excluded. For example, [W,5,6,7,W] gives
				// last 2, the leading W sets next to 2, and the result is {2}.
				for (int i = last; i >= 0 && isUnplacedWildcard(meld.getTileAt(i)); i--) {
					last = i - 2;
					if (flag)
						break;
				}
				int next = 0;
				for (int i = 0; i <= last; i++) {
					check: {
						if (isUnplacedWildcard(meld.getTileAt(i))) {
							if (i > next)
								break check;
							next = i + 2;
							if (!flag)
								break check;
						}
						if (i >= next)
							placable.add(i);
					}
					if (flag)
						break;
				}
				if (!flag)
					return placable;
			}
			// Without all, the offered positions are the front up to leadCount and the back over
			// looseCount+1 tiles, each stopping at an unplaced wildcard. Interior indices from 3
			// to size-4 are added when meld.joker is set.
			if (meld.size() != 3) {
				for (int i = 0; i <= leadCount; i++) {
					if (isUnplacedWildcard(meld.getTileAt(i)) && !flag) {
						break;
					}
					placable.add(i);
					if (flag)
						break;
				}

				for (int i0 = 0; i0 <= looseCount; i0++) {
					int i1 = meld.size() - 1 - i0;
					if (isUnplacedWildcard(meld.getTileAt(i1)) && !flag) {
						break;
					}
					placable.add(i1);
					if (flag)
						break;
				}
			}
			if (meld.joker) {
				for (int i = 3; i < meld.size() - 3; i++) {
					if (!isUnplacedWildcard(meld.getTileAt(i))) {
						placable.add(i);
					}
					if (flag)
						break;
				}
			}
		}
		return placable;
	}

	/**
	 * Accepts any range holding a numbered tile, and any empty range. An all-joker range with a
	 * non-droppable joker is accepted only if the phase can take the last such joker alone.
	 */
	private boolean isRangeValid(int k, int j) {
		boolean flag = TileGroup.flag != 0;
		boolean foundTile = false;
		int n = -1;
		for (int i = k; i < j; i++) {
			check: {
				if (meld.getTileAt(i).getTileType().isJoker()) {
					if (board.getPhase().canDropOn(meld.getTileAt(i)))
						break check;
					n = i;
					if (!flag)
						break check;
				}
				foundTile = true;
				if (!flag)
					break;
			}
			if (flag)
				break;
		}
		if (n < 0 || foundTile) {
			return true;
		}
		return board.getPhase().canTakeAll(meld.tiles.subList(n, n + 1));
	}

	@Override
	final void removeAt(int at) {
		// Removing a tile strictly inside the fixed part first splits off everything after it. For
		// example, with size 7, leadCount 1 and looseCount 1, indices 2 to 4 split.
		if (at > leadCount && at < meld.size() - looseCount - 1) {
			meld.split(at + 1);
		}
		super.removeAt(at);
	}

	@Override
	int getScore() {
		boolean flag = TileGroup.flag != 0;
		int total2 = 0;
		int e = tailCount;
		for (int i = tailCount - leadCount; i < e; i++) {
			int i2 = i;
			if (i2 < 1)
				i2 += 13;
			total2 += i2;
			if (flag)
				break;
		}
		e = meld.size();
		for (int i = tailCount, i1 = leadCount; i1 < e; i1++) {
			if (i > 13)
				i -= 13;
			total2 += i;
			i++;
			if (flag)
				break;
		}
		return total2;
	}

	@Override
	int getTotal() {
		return total;
	}

	@Override
	void resetState(MoveState u) {
		u.setPosition(color, tailCount, runValue);
	}

	/**
	 * Rejects an empty group, or numbered tiles from more than one suit. The rest of the check
	 * goes to the run rules chosen by the priority setting, and any other priority throws.
	 */
	static boolean isValidGroup(TileGroup g) {
		boolean flag = TileGroup.flag != 0;
		if (g.isEmpty())
			return false;
		Integer color = null;
		for (TilePiece tile : g.tiles) {
			check: {
				if (!tile.getTileType().isJoker()) {
					if (color == null) {
						color = tile.getTileType().getSuit();
						if (!flag)
							break check;
					}
					if (tile.getTileType().getSuit() != color) {
						return false;
					}
				}
			}
			if (flag)
				break;
		}
		switch (g.ruleSet.getSettings().getPriority()) {
		case LOW:
			return RunSet.isValidRun(g);
		case BOTH:
			return RingPathFinder.isValidRun(g);
		case EITHER:
			return Row.isValidRun(g);
		}
		throw new RuntimeException(strings[0]);
	}

	/**
	 * Constructs the subclass matching the rule set's priority and computes its state before
	 * handing it back; an unmatched priority throws.
	 */
	static Meld create(TileGroup g) {
		boolean flag = TileGroup.flag != 0;
		Meld m;
		switch (g.ruleSet.getSettings().getPriority()) {
		case LOW:
			m = new RunSet(g);
			if (!flag) {
				m.computeState();
				return m;
			}
		case BOTH:
			m = new RingPathFinder(g);
			if (!flag) {
				m.computeState();
				return m;
			}
		case EITHER:
			m = new Row(g);
			if (!flag) {
				m.computeState();
				return m;
			}
		default:
			break;
		}

		throw new RuntimeException(strings[0]);

	}

	/**
	 * Messages used for logging and exceptions, filled with the same XOR scheme, keyed by
	 * character index modulo 5.
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 103;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

}
