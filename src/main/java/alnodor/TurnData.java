package alnodor;

import java.util.Set;

/**
 * Stand-in for one table of a server's tables list: its id, rules, flags, time, and its players when they changed.
 */
public final class TurnData
{
	private final long id;
	private final Command rules;
	private final boolean owner;
	private final boolean bonus;
	private final boolean index;
	private final long time;
	private final Set<Integer> tileIds;
	private final Set<Standing> newTiles;

	public TurnData(long id, Command rules, boolean owner, boolean bonus, boolean index, long time, Set<Integer> tileIds,
			Set<Standing> newTiles)
	{
		this.id = id;
		this.rules = rules;
		this.owner = owner;
		this.bonus = bonus;
		this.index = index;
		this.time = time;
		this.tileIds = tileIds;
		this.newTiles = newTiles;
	}

	public long getId() { return id; }

	public Command getRules() { return rules; }

	public boolean getOwner() { return owner; }

	public boolean getBonus() { return bonus; }

	public boolean getIndex() { return index; }

	public long getTime() { return time; }

	public Set<Integer> getTileIds() { return tileIds; }

	/** The players, or null when they did not change. */
	public Set<Standing> getNewTiles() { return newTiles; }
}
