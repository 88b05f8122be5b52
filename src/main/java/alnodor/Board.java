package alnodor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The melds lying on the table, each under its own group id.
 */
public final class Board {

	private final Config game;
	private final Map<Integer, MeldGroup> groups = new LinkedHashMap<>();
	private int nextId = 0;

	public Board(Config game) {
		this.game = game;
	}

	/** A copy of the melds, owned by the given state. */
	public Board(Config game, Board other) {
		this.game = game;
		for (MeldGroup group : other.groups.values()) {
			groups.put(group.getGroupId(), new MeldGroup(this, group));
		}
		this.nextId = other.nextId;
	}

	public Config getGame() {
		return game;
	}

	Integer allocateGroupId() {
		return nextId++;
	}

	/** Adds a copy of the group as a new meld and returns its id. */
	int addGroup(TileGroup group) {
		MeldGroup meld = new MeldGroup(this, group);
		groups.put(meld.getGroupId(), meld);
		return meld.getGroupId();
	}

	void removeGroup(Integer id) {
		groups.remove(id);
	}

	MeldGroup getGroup(int id) {
		return groups.get(id);
	}

	MeldGroup get(Integer id) {
		return groups.get(id);
	}

	Set<Integer> getIds() {
		return Collections.unmodifiableSet(groups.keySet());
	}

	Set<Integer> getGroupIds() {
		return getIds();
	}

	int getGroupCount() {
		return groups.size();
	}

	/** The meld holding the tile, or null. */
	MeldGroup groupOf(TilePiece tile) {
		for (MeldGroup group : groups.values()) {
			if (group.contains(tile)) {
				return group;
			}
		}
		return null;
	}

	MeldGroup findGroup(TilePiece tile) {
		return groupOf(tile);
	}

	public Collection<TileGroup> getGroups() {
		return Collections.unmodifiableCollection(groups.values());
	}

	/** Puts the tiles of every meld into the set. */
	void collectTiles(Set<TilePiece> out) {
		for (MeldGroup group : groups.values()) {
			out.addAll(group.getTiles());
		}
	}

	Set<TilePiece> getPieces() {
		Set<TilePiece> pieces = new HashSet<>();
		collectTiles(pieces);
		return pieces;
	}

	/** The points of the melds laid out this turn (of tiles off the table at its start); their tiles go into the set. */
	int scoreNewMelds(Set<TilePiece> out) {
		int score = 0;
		for (MeldGroup group : groups.values()) {
			if (!group.isLocked() && game.getPhase().canDropAll(group.getTiles())) {
				score += group.getScore();
				out.addAll(group.getTiles());
			}
		}
		return score;
	}

	/** True when every meld on the table is a run or a group of at least three tiles. */
	boolean isComplete() {
		for (MeldGroup group : groups.values()) {
			MeldHandler kind = group.getState();
			if (!group.isLongEnough() || !(kind instanceof Meld || kind instanceof RunGroup)) {
				return false;
			}
		}
		return true;
	}

	int getScore() {
		int score = 0;
		for (MeldGroup group : groups.values()) {
			score += group.getScore();
		}
		return score;
	}

	/** True once a meld lies on the table. */
	boolean isOpened() {
		return !groups.isEmpty();
	}
}
