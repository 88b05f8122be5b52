/*
 * Orders TilePiece values by slot, and by group when slots are equal.
 */
package alnodor;

import java.util.Comparator;

final class EntryComparator implements Comparator<TilePiece>
{
	@Override
	public int compare(TilePiece __first, TilePiece __second)
	{
		int __result = __first.getSlot() - __second.getSlot();
		
		if (__result == 0)
			__result = __first.getGroup() - __second.getGroup();
		
		return __result;
	}
}
