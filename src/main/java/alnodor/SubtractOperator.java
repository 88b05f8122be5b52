/*
 * Combines two floats by subtracting the second from the first.
 */
package alnodor;

final class SubtractOperator implements FloatCombiner {
	@Override
	public float combine(float a, float b) {
		return a - b;
	}
}
