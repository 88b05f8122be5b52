package alnodor;

final class FloatEquality implements FloatComparison {

    @Override
    public boolean isEqual(float first, float second) {
        return first == second;
    }
}
