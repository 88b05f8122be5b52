package alnodor;

final class FloatGeComparator implements FloatCondition {
	@Override
	public boolean test(float n, float x) { return n >= x; }
}
