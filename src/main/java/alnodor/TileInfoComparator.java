package alnodor;

import java.util.Comparator;

/**
 * Orders the players of a table by their seat.
 */
final class TileInfoComparator implements Comparator<Standing>
{
	@Override
	public int compare(Standing a, Standing b)
	{
		return Integer.compare(a.seatIndex, b.seatIndex);
	}
}
