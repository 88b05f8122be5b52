package alnodor;

import java.util.Collections;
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
}
