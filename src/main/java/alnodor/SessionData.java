package alnodor;

import java.util.List;

/**
 * Stand-in for the tables list a game server sends: its version and the tables in it.
 */
public final class SessionData
{
	private final long version;
	private final List<TurnData> turns;

	public SessionData(long version, List<TurnData> turns)
	{
		this.version = version;
		this.turns = turns;
	}

	public long getVersion()
	{
		return version;
	}

	public List<TurnData> getTurns()
	{
		return turns;
	}
}
