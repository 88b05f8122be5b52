/*
 * Orders list entries with leading ones first and trailing ones last, breaking ties by ascending
 * order value compared through its sign.
 */
package alnodor;

import java.util.Comparator;

final class TileComparator2 implements Comparator<ListEntry>
{
	@Override
	public int compare(ListEntry t1, ListEntry t2)
	{
		if (t1.getData().leading != t2.getData().leading)
			return t1.getData().leading ? -1 : 1;
		if (t1.getData().trailing != t2.getData().trailing)
			return t1.getData().trailing ? 1 : -1;
		long l = t1.getData().order - t2.getData().order;
		if (l < 0L)
			return -1;
		return l <= 0L ? 0 : 1;
	}
}
