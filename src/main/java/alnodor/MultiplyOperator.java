/*
 * Combines two floats by multiplying them, as a FloatCombiner.
 */
package alnodor;

final class MultiplyOperator implements FloatCombiner {
	@Override
	public float combine(float a, float b) {
		return a * b;
	}
}
