package alnodor;

/** An entry of a sorted list: pinned to the head or the tail, else placed by its order. */
interface ListEntry
{
	Data getData();

	/** Where the entry goes. */
	final class Data
	{
		boolean leading;
		boolean trailing;
		long order;
	}
}
