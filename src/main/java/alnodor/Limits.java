package alnodor;

/**
 * The table's limits: a sequence number that tells tables apart and the bits of what the table allows.
 */
public final class Limits {
	private final int max;
	private final int limit;

	public Limits(int max, int limit) {
		this.max = max;
		this.limit = limit;
	}

	public int getMax() {
		return max;
	}

	public boolean isAllowed(int bits) {
		return (limit & bits) == bits;
	}
}
