package alnodor;

final class FloatGreater implements Comparison {
	/**
	* Determines if the first value is greater than the second.
	*
	* @param left the first value
	* @param right the second value
	* @return true if the first value is greater than the second
	*/
	@Override
	public boolean test(float left, float right) {
		return left > right;
	}

}
