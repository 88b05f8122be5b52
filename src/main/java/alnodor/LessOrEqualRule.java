/*
 * Comparison that holds when the first float is at most the second; a NaN on either side makes it
 * false.
 */
package alnodor;

final class LessOrEqualRule implements Comparison
{
    @Override
    public boolean test(final float argument0, final float argument1) {
        return argument0 <= argument1;
    }
}
