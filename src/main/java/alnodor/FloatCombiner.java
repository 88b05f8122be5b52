/*
 * Functional interface that merges two float values into a single float result.
 */
package alnodor;

interface FloatCombiner {
    float combine(float first, float second);
}
