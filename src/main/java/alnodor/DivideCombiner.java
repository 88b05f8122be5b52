/*
 * Combines two floats by dividing the first by the second; a zero divisor yields infinity or NaN
 * rather than an exception.
 */
package alnodor;

final class DivideCombiner implements FloatCombiner {

    @Override
    public float combine(float x, float y) {
        return x / y;
    }

}
