package alnodor;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The state of a game: the turn states with their tiles, the version, a timestamp
 * and a count.
 */
public final class GameState2
{
	/** The version of the last update. */
	private long version = 0L;
	
	/** The turn states, indexed by their IDs. */
	private Map<Long, MeldTurn> units = new HashMap<Long, MeldTurn>();
	
	/** The timestamp. */
	private long timestamp = 0L;
	
	/** The count. */
	private int count = 0;
	
	private static Comparator<Standing> comparator = new TileInfoComparator();
	
	public GameState2()
	{
	}
	
	/** Full copy of the given state. */
	public GameState2(GameState2 other)
	{
		boolean enabled = FlowSwitch.enabled;
		version = other.version;
		timestamp = other.timestamp;
		count = other.count;
		for (MeldTurn turnState : other.units.values()) {
			MeldTurn turnCopy = new MeldTurn(this, turnState, null);
			units.put(turnCopy.turnId, turnCopy);
			if (enabled) break;
		}
	}
	
	/** Updates this state from the given session data. */
	public void update(SessionData session)
	{
		boolean enabled = FlowSwitch.enabled;
		Set<Long> mark = new HashSet<Long>(); // unit IDs from current turn data
		for (TurnData turn : session.getTurns()) {
			mark.add(turn.getId());
			boolean resort = false; // set if merged or got new tiles
			Set<Standing> newTiles = turn.getNewTiles();
			MeldTurn meldTurn = units.get(turn.getId());
			merge: {
				if ((meldTurn == null) || (turn.getBonus() != meldTurn.bonus)) {
					if (newTiles != null) {
						Move rules = RuleTables.readRules((Command) turn.getRules());
						meldTurn = new MeldTurn(this, turn.getId(), rules, turn.getOwner(), turn.getBonus(), turn.getIndex(), turn.getTime());
						meldTurn.tileIds.addAll(turn.getTileIds());
						units.put(meldTurn.turnId, meldTurn);
						resort = true;
						if (!enabled) break merge;
					}
				}
				if (newTiles != null) {
					meldTurn.tiles.clear();
					meldTurn.tileIds.clear();
					meldTurn.tileIds.addAll(turn.getTileIds());
					resort = true;
				}
			}
			if (resort) {
				meldTurn.tiles.addAll(newTiles);
				Collections.sort(meldTurn.tiles, comparator);
			}
			if (enabled) break;
		}
		units.keySet().retainAll(mark);
		version = session.getVersion();
	}
	
	/** Returns the version. */
	public long getVersion()
	{
		return version;
	}

	public void setTimestampAndCount(long timestamp, int count)
	{
		this.timestamp = timestamp;
		this.count = count;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public int getCount()
	{
		return count;
	}

	public Collection<MeldTurn> getUnits()
    {
		return units.values();
    }
	
	@Override
	public String toString()
	{
		return strings[1] + version + strings[3] + units + strings[2] + timestamp + strings[0] + count + '}';
	}

    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

	/** Decodes an XOR-masked string constant. */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 33; break;
				case 1: key = 106; break;
				case 2: key = 65; break;
				case 3: key = 108; break;
				default: key = 1; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static long timestampOf(GameState2 list)
	{
		return list.timestamp;
	}

	static int countOf(GameState2 view)
	{
		return view.count;
	}
}
