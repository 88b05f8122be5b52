package alnodor;

/**
 * A run of neighbouring board slots that {@link GridLayout} lays out in one row.
 */
final class RowRun {
	/** Row value shared by the run's slots. */
	int idx;
	/** Index of the first slot, its slot count and its length in cells. */
	int occ;
	int cnt;
	int len;
	/** Slots placed behind the run: first index, count and width in cells. */
	int gap;
	int sta;
	int wid;

	RowRun(GridLayout layout, Object tag) {
	}
}
