/*
 * Tests whether n is at least x; if either operand is NaN, the result is false.
 */
package alnodor;

final class FloatGeComparator implements Comparison {
	@Override
	public boolean test(float n, float x) { return n >= x; }
}
