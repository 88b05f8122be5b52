/*
 * Compares two floats with plain ==, so NaN never matches and -0.0 matches 0.0.
 */
package alnodor;

final class FloatEquality implements Comparison {

    @Override
    public boolean test(float first, float second) {
        return first == second;
    }
}
